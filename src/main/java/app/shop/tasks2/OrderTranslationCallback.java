/*
 * Writes translated line-item texts into order responses. On success, objects[0] is parsed against
 * the request fields, and each field of kind "order" is written into the orders list, which holds
 * Shopify Storefront OrderEdge objects. field.position picks the order and field.variantIndex
 * picks the line-item edge within it. callback then gets true and the same orders list in either
 * case.
 */
package app.shop.tasks2;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.shop.tasks.ResultCallback;
import app.translation.ParsedField;

public class OrderTranslationCallback implements ResultCallback {
    public final ArrayList items;
    public final List orders;
    public final ResultCallback callback;

    public OrderTranslationCallback(ArrayList items, List orders, ResultCallback callback) {
        this.items = items;
        this.orders = orders;
        this.callback = callback;
    }

    @Override
    public void onResult(final boolean success, @Nullable final Object... objects) {
        if(success) {
            JSONObject data = (JSONObject) objects[0];
            ArrayList<ParsedField> fields = JsonListUtil.parseFields(data, items);
            for(ParsedField field : fields) {
                if(field.kind.equals("order")) {
                    // keyName sets the title on the entry's getNode() object. keyVariantType sets it one
                    // step further, on getNode().getVariant().
                    if(field.key.equals("keyName")) {
                        com.shopify.buy3.Storefront.OrderEdge order = (com.shopify.buy3.Storefront.OrderEdge) orders.get(field.position);
                        // variantIndex indexes line-item edges here, not variants, and the
                        // keyVariantType branch uses it the same way. Both position and
                        // variantIndex must be in range, or get throws.
                        com.shopify.graphql.support.AbstractResponse lineItem = order.getNode().getLineItems().getEdges().get(field.variantIndex).getNode();
                        // The value is put into responseData under the key that getKey("title")
                        // returns, replacing whatever that key held before.
                        lineItem.responseData.put(lineItem.getKey("title"), field.value);
                    }
                    else if(field.key.equals("keyVariantType")) {
                        com.shopify.buy3.Storefront.OrderEdge order = (com.shopify.buy3.Storefront.OrderEdge) orders.get(field.position);
                        com.shopify.graphql.support.AbstractResponse variant = order.getNode().getLineItems().getEdges().get(field.variantIndex).getNode().getVariant();
                        variant.responseData.put(variant.getKey("title"), field.value);
                    }
                }
            }
            callback.onResult(true, orders);
        } else {
            callback.onResult(true, this.orders);
        }
    }
}
