/*
 * Writes a translation answer back into a list. On success, the answer's first argument, a
 * JSONObject, is parsed against the request fields held in items, and the parsed fields are
 * applied to targets. On failure nothing is applied. callback gets true and targets in both cases,
 * so callers always receive the list.
 */
package app.shop.tasks2;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.shop.tasks.ResultCallback;
import app.translation.ParsedField;

public class ApplyTranslationCallback implements ResultCallback {
    public final ArrayList items;
    public final List targets;
    public final ResultCallback callback;

    public ApplyTranslationCallback(ArrayList items, List targets, ResultCallback callback) {
        this.items = items;
        this.targets = targets;
        this.callback = callback;
    }

    @Override
    public void onResult(final boolean success, @Nullable final Object... objects) {
        if(success) {
            JSONObject data = (JSONObject) objects[0];
            ArrayList<ParsedField> fields = JsonListUtil.parseFields(data, items);
            JsonListUtil.applyFields(targets, fields);
            callback.onResult(true, targets);
        } else {
            callback.onResult(true, this.targets);
        }
    }
}
