package com.matkit.base.fragment.filters;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.base.R;
import com.matkit.base.adapter.TextListAdapter;
import com.matkit.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.ClickDispatcher;

/** The filter screen's colour tab: the selected colours and "clear". */
public class FilterColorTypeFragment extends BaseFragment {
    public final List<String> selectedColors = new ArrayList<>();
    public RecyclerView recyclerView;

    @Override
    protected void build(Context context) {
        button(context, R.string.button_title_clear_colors, new ClickDispatcher(this));
        recyclerView = add(new RecyclerView(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new TextListAdapter(context) {
            @Override
            protected List<?> list() {
                return selectedColors;
            }
        });
    }
}
