package app.shop.tasks2;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

import app.shop.tasks.ResultCallback;
import models.LineItemHolder;
import app.translation.ParsedField;

/**
 * Callback that updates a {@link LineItemHolder} using data returned
 * from {@link JsonListUtil#parseFields(JSONObject, ArrayList)}.
 */
public class ParsedHolderCallback implements ResultCallback {

    public final ArrayList requestedFields;
    public final LineItemHolder holder;
    public final ResultCallback callback;

    public ParsedHolderCallback(ArrayList requestedFields, LineItemHolder holder, ResultCallback callback) {
        this.requestedFields = requestedFields;
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... objects) {
        if (success) {
            // requestedFields is passed to parseFields, and mergeHolder updates the holder in place
            // before it is passed on.
            ArrayList<ParsedField> fields = JsonListUtil.parseFields((JSONObject) objects[0], requestedFields);
            JsonListUtil.mergeHolder(holder, fields);
            callback.onResult(true, holder);
        } else {
            // On failure the callback still gets true, with the holder unchanged.
            callback.onResult(true, holder);
        }
    }
}
