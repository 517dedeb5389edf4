package com.matkit.base.activity;

import java.util.ArrayList;
import java.util.Map;

/** Type of the option list a customizer page posts, kept readable at runtime for Gson. */
public class ProductListTypeToken extends w6.a_2<ArrayList<Map<String, Object>>> {
    /** Made for each message by the holder that received it; the type is all it carries. */
    public ProductListTypeToken(CustomizeProductDetailActivity.Holder holder) {
        super();
    }
}
