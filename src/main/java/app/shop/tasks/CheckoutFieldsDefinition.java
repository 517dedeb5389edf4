/*
 * Writes the checkout selection by adding each field and appending its sub-selection right after
 * it on the same builder. MONEY and ADDRESS are reused, and ShippingAddressMutation uses ADDRESS
 * too.
 */
package app.shop.tasks;

import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.CheckoutQuery;

/** The checkout fields the app reads: links, state, prices, address, shipping and line items. */
public class CheckoutFieldsDefinition implements Storefront.CheckoutQueryDefinition {
    /**
     * Follows every price field, so each price arrives with its amount and currency code.
     */
    static final String MONEY = "{amount,currencyCode}";
    public static final String ADDRESS = "{id,address1,address2,city,company,country,countryCodeV2,firstName,lastName,name,phone,province,zip}";

    @Override
    public void define(CheckoutQuery checkout) {
        // These scalar fields need no sub-selection.
        checkout.addField("webUrl");
        checkout.addField("ready");
        checkout.addField("email");
        checkout.addField("note");
        checkout.addField("orderStatusUrl");
        checkout.addField("totalPriceV2");
        // Must come straight after its field: the builder is plain text, so the sub-selection
        // attaches to the field added just before it.
        checkout.builder.append(MONEY);
        checkout.addField("subtotalPriceV2");
        checkout.builder.append(MONEY);
        checkout.addField("paymentDueV2");
        checkout.builder.append(MONEY);
        checkout.addField("shippingAddress");
        checkout.builder.append(ADDRESS);
        checkout.addField("shippingLine");
        checkout.builder.append("{handle,title,price").append(MONEY).append('}');
        checkout.addField("availableShippingRates");
        checkout.builder.append("{ready,shippingRates{handle,title,price").append(MONEY).append("}}");
        checkout.addField("lineItems");
        // At most the first 250 line items are fetched, each with its variant's id, title and
        // price.
        checkout.builder.append("(first:250){edges{node{id,title,quantity,variant{id,title,price").append(MONEY).append("}}}}");
    }
}
