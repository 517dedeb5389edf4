package app.shop.tasks2;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.shop.tasks.ResultCallback;
import app.translation.ParsedField;
import response.LineItemProperties;

/**
 * Callback that parses the fields of a response and writes them as titles
 * onto the items: "keyName" fields onto the item itself, "keyVariantType"
 * fields onto the item's {@code getVariant()} entry.
 */
public class CheckoutLineItemCallback implements ResultCallback {

    public final ArrayList requestedFields;
    public final List items;
    public final ResultCallback callback;

    public CheckoutLineItemCallback(ArrayList requestedFields, List items, ResultCallback callback) {
        this.requestedFields = requestedFields;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... objects) {
        if (success) {
            ArrayList<ParsedField> fields = JsonListUtil.parseFields((JSONObject) objects[0], requestedFields);
            for (ParsedField field : fields) {
                // Fields of any other type are skipped.
                if (!field.kind.equals("checkoutLineItem")) continue;
                if (field.key.equals("keyName")) {
                    // field.index is a position in items; an index outside the list throws
                    // IndexOutOfBoundsException.
                    LineItemProperties properties = (com.shopify.buy3.Storefront.CheckoutLineItem) items.get(field.index);
                    properties.values.put(properties.fieldKey("title"), field.value);
                    continue;
                }
                if (!field.key.equals("keyVariantType")) continue;
                // keyVariantType fields set the title on the entry returned by getVariant(), not on the
                // item itself.
                LineItemProperties properties = ((com.shopify.buy3.Storefront.CheckoutLineItem) items.get(field.index)).getVariant();
                properties.values.put(properties.fieldKey("title"), field.value);
            }
            // The same list, now updated in place, is passed on.
            callback.onResult(true, items);
        } else {
            // On failure items go on unchanged, but the callback is still told true.
            callback.onResult(true, items);
        }
    }
}
