package app.shop.tasks2;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.shop.tasks.ResultCallback;
import app.translation.ParsedField;

/**
 * Writes translated titles into entries of orders. Only "order" fields are used. position picks
 * the order and variantIndex picks the entry.
 */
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
            List orders = this.orders;
            for(ParsedField e : fields) {
                if(e.kind.equals("order")) {
                    // keyName sets the title on the entry's getNode() object. keyVariantType sets it one
                    // step further, on getNode().getVariant().
                    if(e.key.equals("keyName")) {
                        String name = e.value;
                        // position and variantIndex must both be in range, or get() throws.
                        com.shopify.buy3.Storefront.OrderEdge order = (com.shopify.buy3.Storefront.OrderEdge) orders.get(e.position);
                        com.shopify.graphql.support.AbstractResponse field_title = ((com.shopify.buy3.Storefront.OrderLineItemEdge) order.getNode().getLineItems().getEdges().get(e.variantIndex)).getNode();
                        field_title.responseData.put(field_title.getKey("title"), name);
                    }
                    else if(e.key.equals("keyVariantType")) {
                        String name = e.value;
                        com.shopify.buy3.Storefront.OrderEdge order = (com.shopify.buy3.Storefront.OrderEdge) orders.get(e.position);
                        com.shopify.graphql.support.AbstractResponse field_title = ((com.shopify.buy3.Storefront.OrderLineItemEdge) order.getNode().getLineItems().getEdges().get(e.variantIndex)).getNode().getVariant();
                        field_title.responseData.put(field_title.getKey("title"), name);
                    }
                }
            }
            callback.onResult(true, orders);
        } else {
            callback.onResult(true, this.orders);
        }
    }
}
