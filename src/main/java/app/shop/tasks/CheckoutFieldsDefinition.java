package app.shop.tasks;

import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.CheckoutQuery;

/** The checkout fields the app reads: links, state, prices, address, shipping and line items. */
public class CheckoutFieldsDefinition implements Storefront.CheckoutQueryDefinition {
    static final String MONEY = "{amount,currencyCode}";
    public static final String ADDRESS = "{id,address1,address2,city,company,country,countryCodeV2,firstName,lastName,name,phone,province,zip}";

    @Override
    public void define(CheckoutQuery checkout) {
        checkout.b("webUrl");
        checkout.b("ready");
        checkout.b("email");
        checkout.b("note");
        checkout.b("orderStatusUrl");
        checkout.b("totalPriceV2");
        checkout.a.append(MONEY);
        checkout.b("subtotalPriceV2");
        checkout.a.append(MONEY);
        checkout.b("paymentDueV2");
        checkout.a.append(MONEY);
        checkout.b("shippingAddress");
        checkout.a.append(ADDRESS);
        checkout.b("shippingLine");
        checkout.a.append("{handle,title,price").append(MONEY).append('}');
        checkout.b("availableShippingRates");
        checkout.a.append("{ready,shippingRates{handle,title,price").append(MONEY).append("}}");
        checkout.b("lineItems");
        checkout.a.append("(first:250){edges{node{id,title,quantity,variant{id,title,price").append(MONEY).append("}}}}");
    }
}
