package com.matkit.base.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.base.adapter.CommonMultiStoreListAdapter;

/** The stores of a multi-store app; a loaded store list replaces the adapter's. */
public class CommonMultiStoreListActivity extends MatkitBaseActivity {
    public CommonMultiStoreListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = add(new RecyclerView(this));
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter = new CommonMultiStoreListAdapter(this));
    }
}
