package com.matkit.base.fragment.filters;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.matkit.base.R;
import com.matkit.base.activity.CommonFiltersActivity;
import com.matkit.base.fragment.BaseFragment;

import app.dispatch.ClickDispatcher;

/** The filter screen's category tab: the selected filters, "clear", and the filter query in force. */
public class FilterCategoriesFragment extends BaseFragment {
    public String filterQuery;
    public TextView listView;

    @Override
    protected void build(Context context) {
        button(context, R.string.button_title_clear, new ClickDispatcher(this));
        listView = label(context, "");
        refreshList();
    }

    public void applyFilter(String query) {
        filterQuery = query;
        refreshList();
    }

    public void refreshList() {
        listView.setText(TextUtils.join("\n", ((CommonFiltersActivity) getActivity()).selectedFilters));
    }
}
