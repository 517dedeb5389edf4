/*
 * Shows the checkout steps as fragments in one container. It starts at the review step when the
 * intent's "from" extra is "address", and at the shipping step otherwise. The activity registers
 * with the default EventDispatcher in onCreate and unregisters in onDestroy, so StepEvent and
 * RefreshEvent reach it only while it exists. A "shipping" StepEvent swaps the review in, or, when
 * this instance is a CommonSelectShippingActivity, answers RESULT_OK and finishes. A RefreshEvent
 * updates the shipping fragment in place when it is showing, and otherwise becomes a StepEvent for
 * its screen.
 */
package com.matkit.base.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.matkit.base.R;
import com.matkit.base.fragment.CommonReviewFragment;
import com.matkit.base.fragment.CommonShippingFragment;

import app.dispatch.ClickDispatcher;
import app.eventmodels.RefreshEvent;
import app.shop.bus.EventDispatcher;
import app.shop.events.StepEvent;

/**
 * Checkout: the shipping step, then the order review (first, when the address was chosen before);
 * the button leaves for the main screen.
 */
public class CommonCheckoutActivity extends MatkitBaseActivity {
    public View progressLayout, loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressLayout = addHidden(new ProgressBar(this));
        loadingView = addHidden(new ProgressBar(this));
        add(button(R.string.button_title_continue_shopping)).setOnClickListener(new ClickDispatcher(this));
        add(new FrameLayout(this)).setId(R.id.container);
        // Only on a fresh start: after recreation the fragment manager restores the shown step,
        // and replacing it here would throw that step away.
        if (savedInstanceState == null) {
            show("address".equals(getIntent().getStringExtra("from")) ? new CommonReviewFragment() : new CommonShippingFragment());
        }
        EventDispatcher.getDefault().register(this);
    }

    private void show(Fragment step) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, step).commit();
    }

    /** The shipping step is done: the review follows (the shipping-method screen answers and closes). */
    public void onEvent(StepEvent event) {
        // Events for other steps are ignored. The swap goes through runOnUiThread so the fragment
        // transaction runs on the main thread, whichever thread delivered the event.
        if (!"shipping".equals(event.step)) return;
        runOnUiThread(() -> {
            if (this instanceof CommonSelectShippingActivity) {
                setResult(RESULT_OK);
                finish();
            } else if (!isFinishing()) {
                show(new CommonReviewFragment());
            }
        });
    }

    /** A new session address on the shipping step: the checkout is brought up to date with it first (updateShipping). */
    public void onEvent(RefreshEvent event) {
        Fragment step = getSupportFragmentManager().findFragmentById(R.id.container);
        // findFragmentById gives the fragment now in the container. For any other step the event
        // is rerouted with event.screen as the step, so only a screen of "shipping" leads on to
        // the review.
        if (step instanceof CommonShippingFragment) runOnUiThread(((CommonShippingFragment) step)::updateShipping);
        else onEvent(new StepEvent(event.screen));
    }

    @Override
    protected void onDestroy() {
        EventDispatcher.getDefault().unregister(this);
        super.onDestroy();
    }
}
