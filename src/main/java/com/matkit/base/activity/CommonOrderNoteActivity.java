package com.matkit.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import app.dispatch.ClickDispatcher;

/** The order note of the checkout; it answers RESULT_OK once the note is saved. */
public class CommonOrderNoteActivity extends MatkitBaseActivity {
    public View progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        add(new EditText(this));
        progressLayout = addHidden(new ProgressBar(this));
        add(new Button(this)).setOnClickListener(new ClickDispatcher(this));
    }
}
