package com.matkit.base.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.base.R;

/** The customer's orders. */
public class CommonOrderFragment extends BaseFragment {
    public View emptyView;
    public View progressBar;
    public RecyclerView recyclerView;

    @Override
    protected void build(Context context) {
        progressBar = add(new ProgressBar(context));
        emptyView = label(context, getString(R.string.orders_empty));
        emptyView.setVisibility(View.GONE);
        recyclerView = add(new RecyclerView(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }
}
