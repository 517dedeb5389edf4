/*
 * Writes translated product texts back into one Cart. On success, objects[0] is parsed against the
 * request fields, and each field of kind "product" is routed by its key. keyName and keyDesc set
 * the name and description. keyVariantType uses variantIndex to reach the entry it overwrites, and
 * keyVariantInfo uses variantIndex and optionIndex. callback then gets true and the product in
 * either case.
 */
package app.shop.tasks2;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

import app.models.Cart;
import app.shop.tasks.ResultCallback;
import app.translation.ParsedField;

public class ProductTranslationCallback implements ResultCallback {
    public final ArrayList items;
    public final Cart product;
    public final ResultCallback callback;

    public ProductTranslationCallback(ArrayList items, Cart product, ResultCallback callback) {
        this.items = items;
        this.product = product;
        this.callback = callback;
    }

    @Override
    public void onResult(final boolean success, @Nullable final Object... objects) {
        if(success) {
            JSONObject data = (JSONObject) objects[0];
            ArrayList<ParsedField> fields = JsonListUtil.parseFields(data, items);
            for(ParsedField field : fields) {
                if(field.kind.equals("product")) {
                    if(field.key.equals("keyName")) {
                        product.setName(field.value);
                    }
                    else if(field.key.equals("keyDesc")) {
                        product.setDescription(field.value);
                    }
                    else if(field.key.equals("keyVariantType")) {
                        // variantIndex indexes getVariantTypes here but getVariants in the next
                        // branch; it must be in range for whichever list it indexes, or get
                        // throws.
                        product.getVariantTypes().get(field.variantIndex).setValue(field.value);
                    }
                    else if(field.key.equals("keyVariantInfo")) {
                        product.getVariants().get(field.variantIndex).getOptions().get(field.optionIndex).setValue(field.value);
                    }
                }
            }
            callback.onResult(true, product);
        } else {
            callback.onResult(true, this.product);
        }
    }
}
