package androidx.constraintlayout.core.state;

import com.shopify.buy3.Storefront.CheckoutQuery;

/** Query-text helper: opens the checkout field and returns its selection, see j_2. */
public final class m_2 {
    public static CheckoutQuery a(StringBuilder sb, String name, char open) {
        sb.append(name).append(open);
        return new CheckoutQuery(sb);
    }
}
