/*
 * Recovers one part of the startup configuration from JSON cached in the store's cachePreferences
 * after a network ApiException. The mode picks the part: 0 is initial data, 1 is showcase items,
 * and any other value is the review sort options. Each branch marks the part as cached in
 * CacheTracker, parses it with the store's Gson and hands the result back to the store. A missing
 * cache entry or a parse failure goes to the store's errorListener with the original error, the
 * attempt count and a ConfigCallback; if no listener is set, nothing further happens.
 */
package app.shop.tasks;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.matkit.MatkitApplication;
import com.matkit.base.util.CacheTracker;

import io.swagger.client.ApiException;
import io.swagger.client.model.InitialDataConfigDto;

import listeners.ConfigErrorListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Falls back to the cached JSON when loading a config part failed.
 */
public final class ConfigLoadTask implements Runnable {
    /**
     * Supplies the cache preferences, Gson, pending task set and error listener that every branch
     * uses.
     */
    public final ConfigLoader store;
    /**
     * The original request failure, forwarded unchanged to the listener when the cache cannot
     * stand in for it.
     */
    public final ApiException error;
    /**
     * Retry count, passed through to onError as is.
     */
    public final int attempt;
    public final int mode;

    public ConfigLoadTask(ConfigLoader store, ApiException error, int attempt, int mode) {
        this.mode = mode;
        this.store = store;
        this.error = error;
        this.attempt = attempt;
    }


    @Override
    public final void run() {
        switch (mode) {
            case 0:
                String initialDataJson = store.cachePreferences.getString("initialDataJson", null);
                // Null and empty strings both count as no cache, since TextUtils.isEmpty is true
                // for either.
                if (!TextUtils.isEmpty(initialDataJson)) {
                    // The part is marked cached before parsing, so it stays marked even if parsing
                    // then fails.
                    CacheTracker.getInstance().markCached("initialData");
                    Gson gson = store.getGson();
                    try {
                        InitialDataConfigDto config = gson.fromJson(initialDataJson, InitialDataConfigDto.class);
                        store.applyInitialData(config);
                    } catch (Exception ex) {
                        ConfigErrorListener listener = store.errorListener;
                        if (listener != null) {
                            listener.onError(store, error, attempt, new ConfigCallback(store, 0));
                        }
                    }
                } else {
                    final ConfigErrorListener listener = store.errorListener;
                    if (listener != null) {
                        listener.onError(store, error, attempt, new ConfigCallback(store, 0));
                    }
                }
                break;
            case 1:
                String showcaseJson = store.cachePreferences.getString("showcaseJson", null);
                List showcaseItems;
                if (!TextUtils.isEmpty(showcaseJson)) {
                    CacheTracker.getInstance().markCached("showcase");
                    // A parse failure is reported to the listener as in mode 0.
                    try {
                        Type listType = new ShowcaseItemListType(store).type;
                        showcaseItems = store.getGson().fromJson(showcaseJson, listType);
                        store.applyShowcase(showcaseItems, true);
                    } catch (Exception ex) {
                        ConfigErrorListener listener = store.errorListener;
                        if (listener != null) {
                            listener.onError(store, error, attempt, new ConfigCallback(store, 0));
                        }
                    }
                } else {
                    ConfigErrorListener listener = store.errorListener;
                    if (listener != null) {
                        listener.onError(store, error, attempt, new ConfigCallback(store, 0));
                    }
                }
                break;
            // Any mode other than 0 and 1 lands here, for example 2 or -1.
            default:
                String reviewSortJson = store.cachePreferences.getString("reviewSortJson", null);
                ArrayList reviewSorts;
                if (!TextUtils.isEmpty(reviewSortJson)) {
                    CacheTracker.getInstance().markCached("reviewSort");
                    // A parse failure is reported to the listener as in mode 0.
                    try {
                        Type listType = new ReviewSortListType(store).type;
                        reviewSorts = store.getGson().fromJson(reviewSortJson, listType);
                        // Review sorts are stored on the application instance. The reviewSort task
                        // is removed from pendingTasks before onTaskFinished runs, so the store
                        // already sees it as done.
                        MatkitApplication.instance.reviewSortList = reviewSorts;
                        store.pendingTasks.remove("reviewSort");
                        store.onTaskFinished();
                    } catch (Exception ex) {
                        ConfigErrorListener listener = store.errorListener;
                        if (listener != null) {
                            listener.onError(store, error, attempt, new ConfigCallback(store, 0));
                        }
                    }
                } else {
                    ConfigErrorListener listener = store.errorListener;
                    if (listener != null) {
                        listener.onError(store, error, attempt, new ConfigCallback(store, 0));
                    }
                }
                break;
        }
    }
}
