package com.matkit.base.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.view.View;

import com.matkit.base.R;
import com.matkit.base.fragment.CommonShippingFragment;

import app.dispatch.ClickDispatcher;

/** Checkout: its steps are fragments in the container; the button leaves for the main screen. */
public class CommonCheckoutActivity extends MatkitBaseActivity {
    public View progressLayout, loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressLayout = addHidden(new ProgressBar(this));
        loadingView = addHidden(new ProgressBar(this));
        add(new Button(this)).setOnClickListener(new ClickDispatcher(this));
        add(new FrameLayout(this)).setId(R.id.container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new CommonShippingFragment()).commit();
        }
    }
}
