package androidx.constraintlayout.core.state;

import com.shopify.buy3.b_2.r2_2;

/** Query-text helper: opens the checkout field and returns its selection, see j_2. */
public final class m_2 {
    public static r2_2 a(StringBuilder sb, String name, char open) {
        sb.append(name).append(open);
        return new r2_2(sb);
    }
}
