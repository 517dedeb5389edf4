/*
 * Shows a single close button after an order; its clicks go to a ClickDispatcher made with this
 * activity.
 */
package com.matkit.base.activity;

import android.os.Bundle;
import android.widget.Button;

import app.dispatch.ClickDispatcher;
import com.matkit.base.R;

/** Shown after an order is placed; its button closes it. */
public class CommonCreateOrderActivity extends MatkitBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        add(button(R.string.button_title_close)).setOnClickListener(new ClickDispatcher(this));
    }
}
