package app.shop.checkout;

import com.shopify.buy3.b_2;
import com.shopify.buy3.b_2.g6_2;
import com.shopify.buy3.b_2.j6_2;

import app.graphql.GraphQuery;
import app.shop.tasks.CheckoutFieldsDefinition;

/** Updates one of the signed-in customer's saved addresses with the entered one. */
public class ShippingAddressMutation implements b_2.x7_2 {
    public final String accessToken;
    public final g6_2 address;
    public final j6_2 input;

    public ShippingAddressMutation(String accessToken, g6_2 address, j6_2 input) {
        this.accessToken = accessToken;
        this.address = address;
        this.input = input;
    }

    @Override
    public void g(b_2.w7_2 mutation) {
        mutation.b("customerAddressUpdate");
        mutation.a.append("(customerAccessToken:");
        GraphQuery.appendQuoted(mutation.a, accessToken);
        mutation.a.append(",id:");
        GraphQuery.appendQuoted(mutation.a, address.getId().value);
        mutation.a.append(",address:");
        input.a(mutation.a);
        mutation.a.append("){customerAddress").append(CheckoutFieldsDefinition.ADDRESS).append(",customerUserErrors{code,field,message}}");
    }
}
