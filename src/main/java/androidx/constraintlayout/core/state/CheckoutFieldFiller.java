/*
 * Writes the checkout fields through the query that was opened on the same builder, and only then
 * appends close, sep and next. This order puts the fields inside the opened brackets. The checkout
 * argument must come from CheckoutFieldOpener.open on this builder.
 */
package androidx.constraintlayout.core.state;

import com.shopify.buy3.Storefront.CheckoutQuery;

import app.shop.tasks.CheckoutFieldsDefinition;

/** Query-text helper: fills the checkout selection that CheckoutFieldOpener opened, then appends the three values. */
public final class CheckoutFieldFiller {
    public static void fill(StringBuilder sb, CheckoutQuery checkout, char close, char sep, String next) {
        new CheckoutFieldsDefinition().define(checkout);
        sb.append(close).append(sep).append(next);
    }
}
