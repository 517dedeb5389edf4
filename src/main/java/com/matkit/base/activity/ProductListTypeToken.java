/*
 * A Gson TypeToken subclass that fixes ArrayList<Map<String, Object>> as its type; the holder
 * given to the constructor is not kept.
 */
package com.matkit.base.activity;

import java.util.ArrayList;
import java.util.Map;

/** Type of the option list a customizer page posts, kept readable at runtime for Gson. */
public class ProductListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<Map<String, Object>>> {
    /** Made for each message by the holder that received it; the type is all it carries. */
    public ProductListTypeToken(CustomizeProductDetailActivity.Holder holder) {
        super();
    }
}
