package app.shop.checkout;

import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.MailingAddress;
import com.shopify.buy3.Storefront.MailingAddressInput;

import app.graphql.GraphQuery;
import app.shop.tasks.CheckoutFieldsDefinition;

/** Updates one of the signed-in customer's saved addresses with the entered one. */
public class ShippingAddressMutation implements Storefront.MutationQueryDefinition {
    public final String accessToken;
    public final MailingAddress address;
    public final MailingAddressInput input;

    public ShippingAddressMutation(String accessToken, MailingAddress address, MailingAddressInput input) {
        this.accessToken = accessToken;
        this.address = address;
        this.input = input;
    }

    @Override
    public void define(Storefront.MutationQuery mutation) {
        mutation.b("customerAddressUpdate");
        mutation.a.append("(customerAccessToken:");
        GraphQuery.appendQuoted(mutation.a, accessToken);
        mutation.a.append(",id:");
        GraphQuery.appendQuoted(mutation.a, address.getId().value);
        mutation.a.append(",address:");
        input.appendTo(mutation.a);
        mutation.a.append("){customerAddress").append(CheckoutFieldsDefinition.ADDRESS).append(",customerUserErrors{code,field,message}}");
    }
}
