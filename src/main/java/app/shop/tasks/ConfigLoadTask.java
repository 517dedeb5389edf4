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
    public final ConfigLoader store;
    public final ApiException error;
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
        // Mode 0 uses cached initial data, mode 1 the cached showcase, and other modes the cached
        // review sorts. Each reads its own cache key.
        switch (mode) {
            case 0:
                final ConfigLoader store2 = store;
                ApiException apiException = error;
                final int attempt1 = attempt;
                String loadData = store2.cachePreferences.getString("initialDataJson", null);
                // The part is marked as cached before parsing, so it stays marked even if parsing
                // then fails.
                if (!TextUtils.isEmpty(loadData)) {
                    CacheTracker.getInstance().markCached("initialData");
                    Gson gson = store2.getGson();
                    // A parse or apply failure is reported to the listener just like a missing
                    // cache.
                    try {
                        InitialDataConfigDto initialDataConfigDto = gson.fromJson(loadData, InitialDataConfigDto.class);
                        store2.applyInitialData(initialDataConfigDto);
                    } catch (Exception ex) {
                        ConfigErrorListener listener = store2.errorListener;
                        if (listener != null) {
                            // The listener receives the original ApiException and attempt.
                            // ConfigCallback lets its answer trigger a reload.
                            listener.onError(store2, apiException, attempt1, new ConfigCallback(store2, 0));
                        }
                    }
                } else {
                    final ConfigErrorListener listener = store2.errorListener;
                    if (listener != null) {
                        listener.onError(store2, apiException, attempt1, new ConfigCallback(store2, 0));
                    }
                }
                break;
            case 1:
                final ConfigLoader store3 = store;
                ApiException apiException2 = error;
                final int attempt2 = attempt;
                String showcaseDataDto = store3.cachePreferences.getString("showcaseJson", null);
                List showcaseItemDtos;
                if (!TextUtils.isEmpty(showcaseDataDto)) {
                    CacheTracker.getInstance().markCached("showcase");
                    // A parse failure is reported to the listener as in mode 0.
                    try {
                        Type t = new ShowcaseItemListType(store3).type;
                        showcaseItemDtos = (List) store3.getGson().fromJson(showcaseDataDto, t);
                        store3.applyShowcase(showcaseItemDtos, true);
                    } catch (Exception ex) {
                        ConfigErrorListener listener = store3.errorListener;
                        if (listener != null) {
                            listener.onError(store3, apiException2, attempt2, new ConfigCallback(store3, 0));
                        }
                    }
                } else {
                    ConfigErrorListener listener = store3.errorListener;
                    if (listener != null) {
                        listener.onError(store3, apiException2, attempt2, new ConfigCallback(store3, 0));
                    }
                }
                break;
            default:
                final ConfigLoader store4 = store;
                ApiException apiException3 = error;
                final int attempt3 = attempt;
                String reviewSortData = store4.cachePreferences.getString("reviewSortJson", null);
                ArrayList reviewSortDtos;
                if (!TextUtils.isEmpty(reviewSortData)) {
                    CacheTracker.getInstance().markCached("reviewSort");
                    // A parse failure is reported to the listener as in mode 0.
                    try {
                        Type t = new ReviewSortListType(store4).type;
                        reviewSortDtos = (ArrayList) store4.getGson().fromJson(reviewSortData, t);
                        // The review sorts go straight onto the application instance. "reviewSort" is
                        // then removed from pendingTasks before onTaskFinished, so the finish check
                        // sees it done.
                        MatkitApplication.instance.reviewSortList = reviewSortDtos;
                        store4.pendingTasks.remove("reviewSort");
                        store4.onTaskFinished();
                    } catch (Exception ex) {
                        ConfigErrorListener listener = store4.errorListener;
                        if (listener != null) {
                            listener.onError(store4, apiException3, attempt3, new ConfigCallback(store4, 0));
                        }
                    }
                } else {
                    // Without a listener nothing more happens, and "reviewSort" stays pending.
                    ConfigErrorListener listener = store4.errorListener;
                    if (listener != null) {
                        listener.onError(store4, apiException3, attempt3, new ConfigCallback(store4, 0));
                    }
                }
                break;
        }
    }
}
