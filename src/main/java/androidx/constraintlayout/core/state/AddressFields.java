/*
 * Adds four fields to an address selection in the order given, so the query text lists them in
 * that order.
 */
package androidx.constraintlayout.core.state;

import com.shopify.buy3.Storefront.MailingAddressQuery;

/** Query-text helper: selects the four address fields in order. */
public final class AddressFields {
    public static void add(MailingAddressQuery query, String f1, String f2, String f3, String f4) {
        query.addField(f1);
        query.addField(f2);
        query.addField(f3);
        query.addField(f4);
    }
}
