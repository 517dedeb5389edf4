/*
 * Writes the field name and its opening character, then wraps the same builder in a checkout query
 * so the selections that follow come after that character.
 */
package androidx.constraintlayout.core.state;

import com.shopify.buy3.Storefront.CheckoutQuery;

/** Query-text helper: opens the checkout field and returns its selection, see CheckoutFieldFiller. */
public final class CheckoutFieldOpener {
    public static CheckoutQuery open(StringBuilder sb, String name, char open) {
        sb.append(name).append(open);
        return new CheckoutQuery(sb);
    }
}
