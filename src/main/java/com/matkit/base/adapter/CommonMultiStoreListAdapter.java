/*
 * Shows a multi-store app's stores, each row by its name; callers fill or replace storeList.
 */
package com.matkit.base.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.swagger.client.model.MultiStoreDto;

/** The stores of a multi-store app. */
public class CommonMultiStoreListAdapter extends TextListAdapter {
    /**
     * Read on each bind, so a caller that changes it must also notify the adapter.
     */
    public List<MultiStoreDto> storeList = new ArrayList<>();

    public CommonMultiStoreListAdapter(Context context) {
        super(context);
    }

    @Override
    protected List<?> list() {
        return storeList;
    }

    @Override
    protected String text(Object item) {
        return ((MultiStoreDto) item).getName();
    }
}
