/*
 * Builds the colour tab: a clear button above a RecyclerView whose rows are the host activity's
 * filter values under "color". The chosen labels start from the "colors" string-list extra of the
 * activity's intent and live in selectedColors. Tapping a row replaces them with that row's label
 * and redraws the list, and each chosen row's text is built from R.string.filter_value_chosen.
 */
package com.matkit.base.fragment.filters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.base.R;
import com.matkit.base.activity.CommonFiltersActivity;
import com.matkit.base.adapter.TextListAdapter;
import com.matkit.base.fragment.BaseFragment;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.ClickDispatcher;
import app.filters.FilterUtil;

/** The filter screen's colour tab: the colours the storefront's filters offer (a tap chooses one, marked) and "clear". */
public class FilterColorTypeFragment extends BaseFragment {
    /**
     * Holds colour labels, matched as strings against each row's String.valueOf(label).
     */
    public final List<String> selectedColors = new ArrayList<>();
    public RecyclerView recyclerView;

    @Override
    protected void build(Context context) {
        List<String> chosen = getActivity().getIntent().getStringArrayListExtra("colors");
        // A missing extra leaves nothing chosen.
        if (chosen != null) selectedColors.addAll(chosen);
        button(context, R.string.button_title_clear_colors, new ClickDispatcher(this));
        recyclerView = add(new RecyclerView(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new TextListAdapter(context) {
            @Override
            protected List<?> list() {
                // Read from the activity on every call, so a change to its filters shows at the
                // next redraw.
                return FilterUtil.values(((CommonFiltersActivity) getActivity()).filters, "color");
            }

            @Override
            protected String text(Object value) {
                String label = String.valueOf(((Storefront.Obj) value).get("label"));
                // A chosen row's text is filter_value_chosen formatted with the label as its
                // argument.
                return selectedColors.contains(label) ? getString(R.string.filter_value_chosen, label) : label;
            }

            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                Button view = new Button(parent.getContext());
                Holder row = new Holder(view);
                // The position is read at tap time through the holder, because a holder is rebound
                // to other rows as the list scrolls. Clearing first keeps exactly one colour
                // chosen.
                view.setOnClickListener(v -> {
                    selectedColors.clear();
                    selectedColors.add(String.valueOf(((Storefront.Obj) list().get(row.getAdapterPosition())).get("label")));
                    notifyDataSetChanged();
                });
                return row;
            }
        });
    }
}
