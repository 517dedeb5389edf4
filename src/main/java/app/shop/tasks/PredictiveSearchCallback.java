/*
 * Flattens a predictive search answer into one list of strings. The list always goes out on the
 * activity's UI thread, even after a failure, so the shown suggestions are refreshed either way.
 * Query texts come first, then collection titles, then product titles.
 */
package app.shop.tasks;

import android.app.Activity;

import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.Obj;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.SuggestionCallback;
import app.network.QueryResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The storefront's predictive search answer: the suggested query texts, collection titles and
 * product titles go to the callback on the activity's thread (none on failure).
 */
public final class PredictiveSearchCallback implements Function1<Object, Unit> {
    public final Storefront.QueryRootQuery query;
    public final Activity activity;
    public final SuggestionCallback callback;

    public PredictiveSearchCallback(Storefront.QueryRootQuery query, Activity activity, SuggestionCallback callback) {
        this.query = query;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public Unit invoke(Object result) {
        List<String> suggestions = new ArrayList<>();
        if (result instanceof QueryResult.Success && !((QueryResult.Success) result).response.hasErrors) {
            Obj search = (Obj) ((Storefront.QueryRoot) ((QueryResult.Success) result).response.data).get("predictiveSearch");
            // Each pair names a list field of the search object and the string field read from
            // each of its items.
            String[][] parts = {{"queries", "text"}, {"collections", "title"}, {"products", "title"}};
            for (String[] part : parts) {
                // A missing search object or a missing list adds nothing.
                List<?> items = search == null ? null : (List<?>) search.get(part[0]);
                for (Object item : items == null ? new ArrayList<>() : items) suggestions.add((String) ((Obj) item).get(part[1]));
            }
        } else {
            // A failure is logged with the query and leaves the list empty.
            ErrorReporter.report(query, result, "Shopify", "predictiveSearch", null);
        }
        activity.runOnUiThread(() -> callback.onSuggestions(suggestions));
        return Unit.INSTANCE;
    }
}
