package androidx.constraintlayout.core.state;

import com.shopify.buy3.b_2.r2_2;

import app.shop.tasks.CheckoutFieldsDefinition;

/** Query-text helper: fills the checkout selection from m_2, then appends the three values. */
public final class j_2 {
    public static void a(StringBuilder sb, r2_2 checkout, char close, char sep, String next) {
        new CheckoutFieldsDefinition().b(checkout);
        sb.append(close).append(sep).append(next);
    }
}
