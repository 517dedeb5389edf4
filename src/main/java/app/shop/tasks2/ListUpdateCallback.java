package app.shop.tasks2;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.shop.tasks.ResultCallback;
import app.translation.ParsedField;

/**
 * Update items with nodes from the provided {@link JSONObject} response.
 */
public class ListUpdateCallback implements ResultCallback {

    public final ArrayList requestedFields;
    public final List items;
    public final ResultCallback callback;

    public ListUpdateCallback(ArrayList requestedFields, List items, ResultCallback callback) {
        this.requestedFields = requestedFields;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... objects) {
        if (success) {
            // requestedFields is passed to parseFields, and the parsed fields are merged into items in
            // place.
            ArrayList<ParsedField> fields = JsonListUtil.parseFields((JSONObject) objects[0], requestedFields);
            JsonListUtil.applyFields(items, fields);
            callback.onResult(true, items);
        } else {
            // Failure still reports true with items unchanged, so the flag alone doesn't show
            // whether the update happened.
            callback.onResult(true, items);
        }
    }
}
