/*
 * Renders the "description" extra as HTML in a WebView under a back button whose clicks go through
 * ClickDispatcher.
 */
package com.matkit.base.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import app.dispatch.ClickDispatcher;
import com.matkit.base.R;

/** A product's description tab in full; the button goes back. */
public class DetailTabDescriptionActivity extends MatkitBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        add(button(R.string.button_title_back)).setOnClickListener(new ClickDispatcher(this));
        // String.valueOf turns a missing extra into the text "null" rather than passing null to
        // loadData.
        add(new WebView(this)).loadData(String.valueOf(getIntent().getStringExtra("description")), "text/html", "utf-8");
    }
}
