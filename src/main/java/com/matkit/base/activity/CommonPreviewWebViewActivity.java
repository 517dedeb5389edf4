package com.matkit.base.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import app.dispatch.ClickDispatcher;

/** A web page of the previewed store; the button goes back. */
public class CommonPreviewWebViewActivity extends MatkitBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        add(new Button(this)).setOnClickListener(new ClickDispatcher(this));
        add(new WebView(this)).loadUrl(getIntent().getStringExtra("url"));
    }
}
