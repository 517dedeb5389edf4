package app.shop.tasks;

import com.shopify.buy3.b_2.q9_2;
import com.shopify.buy3.b_2.u5_2;
import com.shopify.buy3.b_2.y9_2;
import com.shopify.buy3.b_2.z9_2;

/**
 * Every nested object opens with '{' after its field name and must close with '}' to keep the
 * query balanced.
 */
public class VariantFieldsWriter implements z9_2 {
    public void a(y9_2 writer) {
        writer.b("requiresShipping");
        writer.b("title");

        writer.b("product");
        writer.a.append('{');
        new q9_2(writer.a).b("title");
        writer.a.append('}');

        writer.b("price");
        writer.a.append('{');
        // Both price objects request amount and currencyCode in this order.
        writer.a.append("amount").append(',').append("currencyCode");
        writer.a.append('}');

        writer.b("compareAtPrice");
        writer.a.append('{');
        writer.a.append("amount").append(',').append("currencyCode");
        writer.a.append('}');

        writer.b("image");
        writer.a.append('{');
        new u5_2(writer.a).d();
        writer.a.append('}');
    }
}
