package com.matkit.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import app.dispatch.ClickDispatcher;

/** Entry of the preview app: logging in means scanning a store's preview QR code. */
public class CommonPreviewLoginActivity extends MatkitBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        add(new Button(this)).setOnClickListener(new ClickDispatcher(this));
    }

    public void login() {
        startActivity(new Intent(this, ScanActivity.class));
    }
}
