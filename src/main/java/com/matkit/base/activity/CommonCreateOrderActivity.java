package com.matkit.base.activity;

import android.os.Bundle;
import android.widget.Button;

import app.dispatch.ClickDispatcher;

/** Shown after an order is placed; its button closes it. */
public class CommonCreateOrderActivity extends MatkitBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        add(new Button(this)).setOnClickListener(new ClickDispatcher(this));
    }
}
