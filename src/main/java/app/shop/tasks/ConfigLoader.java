/*
 * Loads the start-up configuration in four parts, each named in pendingTasks, with answers moved
 * to the main thread. reload must run first: it fills pendingTasks, clears the attempt counts and
 * requests every part. Failing parts are re-requested through canRetry until it refuses, and a
 * finishing part removes its name and calls onTaskFinished. When the set is empty, CountryInitTask
 * runs, and continueLoading then hands the initial data to the listener. Initial data goes on to
 * the languages request before its part ends.
 */
package app.shop.tasks;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.matkit.MatkitApplication;
import com.matkit.base.util.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.callbacks2.CallbackRunnable;
import app.dispatch.TaskDispatcher;
import app.dispatch2.DispatchTask;
import app.network.QueryResult;
import app.shop.tasks2.FlagCallback;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.ApplicationEndpointsApi;
import io.swagger.client.model.CategoryDto;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.ReviewSortDto;
import io.swagger.client.model.ShowcaseItemDto;
import kotlin.Unit;
import listeners.ConfigErrorListener;

/**
 * Loads the start-up configuration from the app's backend: initial data (then the languages),
 * home showcase, review sorts and categories ("needCollection"). Each part is a pending task; a
 * failed part is asked for again a few times, then its cached copy is used (ConfigLoadTask) or the
 * error listener is told, whose answer may reload. With no task left the country check runs
 * (CountryInitTask) and then the listener gets the initial data.
 */
public class ConfigLoader {
    /** Told when the whole configuration is loaded. */
    public interface Listener {
        void onConfigLoaded(InitialDataConfigDto config);
    }

    /**
     * With canRetry counting failures, a part is requested at most three times per reload: the
     * first try and two repeats.
     */
    static final int MAX_ATTEMPTS = 3;

    public final SharedPreferences cachePreferences = MatkitApplication.instance.preferences;
    public ConfigErrorListener errorListener;
    public Listener listener;
    /**
     * Null until reload runs; applyShowcase, onTaskFinished and finishLoading need it filled.
     */
    public Set<String> pendingTasks;
    public InitialDataConfigDto initialData;
    public List<ShowcaseItemDto> showcase;
    final ApplicationEndpointsApi api = new ApplicationEndpointsApi(MatkitApplication.instance.apiClient);
    /**
     * Failure counts per part; only reload clears them.
     */
    private final Map<String, Integer> attempts = new HashMap<>();
    private final Gson gson = new Gson();
    /**
     * Posts answers and follow-up tasks to the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public ConfigLoader(ConfigErrorListener errorListener, Listener listener) {
        this.errorListener = errorListener;
        this.listener = listener;
    }

    public Gson getGson() {
        return gson;
    }

    /** Starts loading every part (again). */
    public void reload() {
        // The part names match request's cases; "needCollection" falls to the default branch.
        pendingTasks = new HashSet<>(Arrays.asList("initialData", "showcase", "reviewSort", "needCollection"));
        attempts.clear();
        // Loops over a copy, so changes to pendingTasks while requests go out do not disturb the
        // loop.
        for (String part : new ArrayList<>(pendingTasks)) request(part);
    }

    /** Asks again for every part still pending. */
    public void retry() {
        // The counts are not reset here, so a part that already reached MAX_ATTEMPTS gives up
        // after its next failure.
        for (String part : new ArrayList<>(pendingTasks)) request(part);
    }

    /** Counts an attempt of the part; false once it has failed MAX_ATTEMPTS times. */
    public boolean canRetry(String part) {
        // merge adds one and returns the new count: failures 1 and 2 give true, the third gives
        // false.
        return attempts.merge(part, 1, Integer::sum) < MAX_ATTEMPTS;
    }

    private void request(String part) {
        switch (part) {
            case "initialData":
                api.initialDataAsync(new ConfigCallback(this));
                break;
            case "showcase":
                api.showcaseAsync(new ShowcaseCallback(this));
                break;
            case "reviewSort":
                api.reviewSortsAsync(new Part<ArrayList<ReviewSortDto>>() {
                    public void onSuccess(ArrayList<ReviewSortDto> sorts, int code, Map<String, List<String>> headers) {
                        // The review sorts and their failure both go to DispatchTask on the main
                        // thread; this part does not go through canRetry here.
                        main.post(new DispatchTask(ConfigLoader.this, true, new Object[]{sorts}));
                    }

                    public void onFailure(ApiException e, int code, Map<String, List<String>> headers) {
                        main.post(new DispatchTask(ConfigLoader.this, false, new Object[]{e, code}));
                    }
                });
                break;
            // Any name other than the three above requests the categories.
            default:
                api.categoriesAsync(new Part<ArrayList<CategoryDto>>() {
                    public void onSuccess(ArrayList<CategoryDto> categories, int code, Map<String, List<String>> headers) {
                        // The categories are stored on the application before the top-level
                        // app.shop.tasks.ConfigCallback (not the nested class below) is told the
                        // outcome through CallbackPoster.
                        MatkitApplication.instance.categories = categories;
                        new CallbackPoster(new app.shop.tasks.ConfigCallback(ConfigLoader.this, 0)).onResult(true);
                    }

                    public void onFailure(ApiException e, int code, Map<String, List<String>> headers) {
                        // Repeats the request while canRetry allows, then reports failure the same
                        // way success is reported.
                        if (canRetry("needCollection")) request("needCollection");
                        else new CallbackPoster(new app.shop.tasks.ConfigCallback(ConfigLoader.this, 0)).onResult(false);
                    }
                });
        }
    }

    /** Applies initial data (from the server or the cache): app settings, social accounts, languages. */
    public void applyInitialData(InitialDataConfigDto config) {
        initialData = config;
        storeSettings(config);
        // Unlike the server answer, the follow-up DispatchTask runs at once on the calling thread
        // instead of being posted.
        new DispatchTask(new ConfigCallback(this), true, config).run();
    }

    /**
     * Keeps the configuration's settings in the app's preferences under their names: true/false as
     * flags, numbers as whole numbers, texts as texts and lists as their JSON text.
     */
    static void storeSettings(InitialDataConfigDto config) {
        // No settings map means nothing is written.
        if (config.getSettings() == null) return;
        SharedPreferences.Editor editor = MatkitApplication.instance.preferences.edit();
        for (Map.Entry<String, JsonElement> setting : config.getSettings().entrySet()) {
            JsonElement value = setting.getValue();
            // For settings {"a":true,"b":5,"c":"x","d":[1,2]}: a is stored as a boolean, b as the
            // int 5, c as the text "x" and d as the text "[1,2]"; a JSON null is not a primitive
            // and is stored as the text "null".
            if (!value.isJsonPrimitive()) editor.putString(setting.getKey(), value.toString());
            else if (value.getAsJsonPrimitive().isBoolean()) editor.putBoolean(setting.getKey(), value.getAsBoolean());
            else if (value.getAsJsonPrimitive().isNumber()) editor.putInt(setting.getKey(), value.getAsInt());
            else editor.putString(setting.getKey(), value.getAsString());
        }
        // All settings are written in one apply.
        editor.apply();
    }

    /** Keeps the showcase; with finish the "showcase" task is done. */
    public void applyShowcase(List items, boolean finish) {
        showcase = items;
        // Without finish only the list is replaced and the part stays pending.
        if (finish) {
            pendingTasks.remove("showcase");
            onTaskFinished();
        }
    }

    /** Once no task is pending, runs the country check. */
    public void onTaskFinished() {
        // Each finishing part calls this, so the country check is posted only by the part that
        // empties the set.
        if (pendingTasks.isEmpty()) main.post(new CountryInitTask(this, 1));
    }

    /** The country check is over: the listener gets the configuration. */
    public void continueLoading() {
        // Posted, so the listener always hears on the main thread.
        main.post(new CallbackRunnable(this, initialData));
    }

    /** Initial data applied: loads the languages, then finishLoading ends the "initialData" task. */
    public static void finishConfig(ConfigLoader loader) {
        // The same list goes with both the success and the failure, so either outcome carries the
        // "initialData" part name and the applied initial data.
        List<Object> done = Arrays.asList("initialData");
        loader.api.languagesAsync(new Part<ArrayList<String>>() {
            public void onSuccess(ArrayList<String> languages, int code, Map<String, List<String>> headers) {
                loader.main.post(new TaskDispatcher(loader, true, new Object[]{languages}, done, loader.initialData));
            }

            public void onFailure(ApiException e, int code, Map<String, List<String>> headers) {
                loader.main.post(new TaskDispatcher(loader, false, new Object[]{e}, done, loader.initialData));
            }
        });
    }

    /** Caches the applied initial data and marks the given tasks done. */
    public void finishLoading(List<?> done, InitialDataConfigDto config) {
        // Stores the initial data as JSON under "initialDataJson" before the part is marked done.
        cachePreferences.edit().putString("initialDataJson", gson.toJson(config)).apply();
        pendingTasks.removeAll(done);
        onTaskFinished();
    }

    public static void onLoadError(ConfigLoader loader, Exception error, int code) {
        // Without an error listener the error is dropped and loading stops there.
        if (loader.errorListener != null) {
            // The listener gets the loader, the error, the code and a top-level ConfigCallback
            // with 0 to answer through.
            loader.errorListener.onError(loader, error, code, new app.shop.tasks.ConfigCallback(loader, 0));
        }
    }

    /** Checks with the shop that the stored country can be used (its localization query answers); the market change is then handled. */
    public static void syncCountry(FlagCallback callback) {
        // The market-change flag is reset before the query is sent, whatever the query answers.
        MatkitApplication.instance.preferences.edit().putBoolean("shopneyMCChanged", false).apply();
        com.shopify.buy3.Storefront.QueryRootQuery query = com.shopify.buy3.Storefront.query(AppUtil.getQueryContext(),
                q -> q.addField("localization{country{isoCode}}"));
        MatkitApplication.instance.getShopClient().queryGraph(query).enqueue(result -> {
            // Reports true only for a Success answer without errors; a failed request or GraphQL
            // errors report false.
            callback.onComplete(result instanceof QueryResult.Success && !((QueryResult.Success) result).response.hasErrors);
            // The Kotlin callback needs a Unit result.
            return Unit.INSTANCE;
        });
    }

    /** A REST answer for this loader; progress is not used. */
    abstract static class Part<T> implements ApiCallback<T> {
        /**
         * Both progress callbacks are left empty on purpose of the interface, so every part only
         * overrides the success and failure answers.
         */
        public void onUploadProgress(long done, long total, boolean finished) {
        }

        public void onDownloadProgress(long done, long total, boolean finished) {
        }
    }

    /** The initial data answer. */
    public static class ConfigCallback extends Part<InitialDataConfigDto> {
        public final ConfigLoader loader;

        public ConfigCallback(ConfigLoader loader) {
            this.loader = loader;
        }

        public void onSuccess(InitialDataConfigDto config, int code, Map<String, List<String>> headers) {
            // The answer is stored and its settings written on the thread that delivers it, before
            // the follow-up is posted.
            loader.initialData = config;
            storeSettings(config);
            loader.main.post(new DispatchTask(this, true, config));
        }

        public void onFailure(ApiException e, int code, Map<String, List<String>> headers) {
            // After the third failure ConfigLoadTask takes over with kind 0; the showcase answer
            // uses 1.
            if (loader.canRetry("initialData")) loader.request("initialData");
            else loader.main.post(new ConfigLoadTask(loader, e, code, 0));
        }
    }

    /** The showcase answer. */
    public static class ShowcaseCallback extends Part<ArrayList<ShowcaseItemDto>> {
        public final ConfigLoader loader;

        public ShowcaseCallback(ConfigLoader loader) {
            this.loader = loader;
        }

        public void onSuccess(ArrayList<ShowcaseItemDto> items, int code, Map<String, List<String>> headers) {
            // The list is cached as JSON under "showcaseJson" before the follow-up is posted.
            loader.cachePreferences.edit().putString("showcaseJson", loader.gson.toJson(items)).apply();
            loader.main.post(new CallbackRunnable(this, items));
        }

        public void onFailure(ApiException e, int code, Map<String, List<String>> headers) {
            // After the third failure ConfigLoadTask takes over with kind 1.
            if (loader.canRetry("showcase")) loader.request("showcase");
            else loader.main.post(new ConfigLoadTask(loader, e, code, 1));
        }
    }
}
