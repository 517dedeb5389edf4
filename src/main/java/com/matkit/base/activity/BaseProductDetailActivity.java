package com.matkit.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.kiwi.KiwiResultHandler;

/** Base of the product detail screens: the size chart entry shows when the product has one. */
public class BaseProductDetailActivity extends MatkitBaseActivity {
    public View sizeChartButton;

    /** Answer of the size-chart service about this screen's product (this$0). */
    public static class KiwiCallback implements KiwiResultHandler {
        public final BaseProductDetailActivity this$0;

        public KiwiCallback(BaseProductDetailActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public void onResult(boolean hasSizeChart) {
            this$0.sizeChartButton.setVisibility(hasSizeChart ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sizeChartButton = addHidden(new Button(this));
    }
}
