package app.shop.tasks2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.shop.tasks.ResultCallback;

/**
 * Callback that parses a JSON response and merges the parsed nodes into a list.
 *
 * <p>The mode selects the merge step; on failure the list is passed on unchanged.
 */
public final class ListParseCallback implements ResultCallback {
    /**
     * 0 (articles) or any other value (search results); both merge with applyFields.
     */
    public final int mode;
    public final ArrayList requestedFields;
    public final List items;
    public final ResultCallback callback;

    /**
     * requestedFields is passed to parseFields, and items is updated in place and handed on.
     */
    public ListParseCallback(ArrayList requestedFields, List items, ResultCallback callback, int mode) {
        this.mode = mode;
        this.requestedFields = requestedFields;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success, Object[] args) {
        switch (this.mode) {
            case 0: {
                if (success) {
                    JsonListUtil.applyFields(items, JsonListUtil.parseFields((JSONObject) args[0], requestedFields));
                    callback.onResult(true, items);
                } else {
                    // A failed request still reports true, so the caller continues with the
                    // unmerged list.
                    callback.onResult(true, items);
                }
                return;
            }
            default: {
                if (success) {
                    ArrayList parsedFields = JsonListUtil.parseFields((JSONObject) args[0], requestedFields);
                    // items is merged in place, and the same list object goes to the callback.
                    JsonListUtil.applyFields(items, parsedFields);
                    callback.onResult(true, items);
                } else {
                    callback.onResult(true, items);
                }
                return;
            }
        }
    }
}
