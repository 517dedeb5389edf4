/*
 * Fills a list with the app's stores. onCreate attaches an empty adapter and then starts an
 * asynchronous multiStores request on the application's API client. On success the store list,
 * wrapped in an Object array with a true flag, goes to a DispatchTask run on the main thread with
 * this activity. On failure a MainThreadTask made with this activity runs instead. Upload and
 * download progress are ignored.
 */
package com.matkit.base.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.MatkitApplication;
import com.matkit.base.adapter.CommonMultiStoreListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dispatch2.DispatchTask;
import app.shop.tasks.MainThreadTask;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.ApplicationEndpointsApi;
import io.swagger.client.model.MultiStoreDto;

/** The stores of a multi-store app, asked from the server; a failed request shows the error alert. */
public class CommonMultiStoreListActivity extends MatkitBaseActivity {
    public CommonMultiStoreListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = add(new RecyclerView(this));
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter = new CommonMultiStoreListAdapter(this));
        new ApplicationEndpointsApi(MatkitApplication.instance.apiClient).multiStoresAsync(new ApiCallback<ArrayList<MultiStoreDto>>() {
            public void onSuccess(ArrayList<MultiStoreDto> stores, int code, Map<String, List<String>> headers) {
                // The asynchronous callback may arrive on a network thread, so handling is posted
                // with runOnUiThread.
                runOnUiThread(new DispatchTask(true, new Object[]{stores}, CommonMultiStoreListActivity.this));
            }

            public void onFailure(ApiException e, int code, Map<String, List<String>> headers) {
                // The cast selects the MainThreadTask constructor that takes an Activity; the
                // exception and status code are not passed on.
                runOnUiThread(new MainThreadTask((Activity) CommonMultiStoreListActivity.this));
            }

            public void onUploadProgress(long done, long total, boolean finished) {
            }

            public void onDownloadProgress(long done, long total, boolean finished) {
            }
        });
    }
}
