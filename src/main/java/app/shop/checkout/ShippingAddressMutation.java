/*
 * Writes a customerAddressUpdate mutation by appending to the mutation's text builder in order:
 * the token, the saved address's id, the new address input, then the selection. The selection asks
 * for the updated address (the checkout address fields) and the customer's user errors.
 */
package app.shop.checkout;

import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.MailingAddress;
import com.shopify.buy3.Storefront.MailingAddressInput;

import app.graphql.GraphQuery;
import app.shop.tasks.CheckoutFieldsDefinition;

/** Updates one of the signed-in customer's saved addresses with the entered one. */
public class ShippingAddressMutation implements Storefront.MutationQueryDefinition {
    public final String accessToken;
    /**
     * The saved address being replaced; only its id is sent, so it must have one.
     */
    public final MailingAddress address;
    public final MailingAddressInput input;

    public ShippingAddressMutation(String accessToken, MailingAddress address, MailingAddressInput input) {
        this.accessToken = accessToken;
        this.address = address;
        this.input = input;
    }

    @Override
    public void define(Storefront.MutationQuery mutation) {
        mutation.addField("customerAddressUpdate");
        // Every piece goes onto the one builder right after the field name, so the order of these
        // appends is the order of the arguments in the sent text.
        mutation.builder.append("(customerAccessToken:");
        GraphQuery.appendQuoted(mutation.builder, accessToken);
        mutation.builder.append(",id:");
        GraphQuery.appendQuoted(mutation.builder, address.getId().value);
        mutation.builder.append(",address:");
        // The input writes its own object text after "address:".
        input.appendTo(mutation.builder);
        // The result reads as
        // "customerAddressUpdate(customerAccessToken:…,id:…,address:…){customerAddress{id,address1,…},customerUserErrors{code,field,message}}".
        mutation.builder.append("){customerAddress").append(CheckoutFieldsDefinition.ADDRESS).append(",customerUserErrors{code,field,message}}");
    }
}
