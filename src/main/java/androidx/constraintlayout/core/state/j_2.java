package androidx.constraintlayout.core.state;

import com.shopify.buy3.Storefront.CheckoutQuery;

import app.shop.tasks.CheckoutFieldsDefinition;

/** Query-text helper: fills the checkout selection from m_2, then appends the three values. */
public final class j_2 {
    public static void a(StringBuilder sb, CheckoutQuery checkout, char close, char sep, String next) {
        new CheckoutFieldsDefinition().define(checkout);
        sb.append(close).append(sep).append(next);
    }
}
