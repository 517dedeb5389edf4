/*
 * Handles the two discount-code clicks on the basket screen. Type 0 opens an empty code field and
 * shows the keyboard. Every other type hides the keyboard and locks the apply and cancel buttons.
 * It then either resets the screen state or records and applies the entered code.
 */
package app.callbacks;

import android.view.View;

import com.matkit.MatkitApplication;
import com.matkit.base.activity.CommonBasketActivity;
import com.matkit.base.util.AppUtil;

public final class BasketClickListener implements View.OnClickListener {
    // Selects which click action this listener performs.
    public final int type;
    public final CommonBasketActivity activity;

    public BasketClickListener(CommonBasketActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                {
                    activity.discountCodeLayout.setVisibility(View.VISIBLE);
                    activity.discountCodeEditText.setText("");
                    activity.discountCodeEditText.requestFocus();
                    AppUtil.showKeyboard(activity);
                    return;
                }
            default:
                {
                    AppUtil.hideKeyboard(activity);
                    // Both buttons stay disabled here, and neither branch below re-enables them.
                    activity.discountApplyButton.setEnabled(false);
                    activity.discountCancelButton.setEnabled(false);
                    // A blank field or a hidden code layout counts as nothing to apply, so
                    // BasketStateRunnable type 0 is posted instead; pressing apply on an empty
                    // field takes this path.
                    if (String.valueOf(activity.discountCodeEditText.getText()).isEmpty() || activity.discountCodeLayout.getVisibility() != View.VISIBLE) {
                        activity.runOnUiThread(new BasketStateRunnable(activity, 0));
                    } else {
                        String valueOf = String.valueOf(activity.discountCodeEditText.getText());
                        // The code is registered with the application before the activity applies
                        // it, and the layout is hidden only afterwards.
                        MatkitApplication.instance.addDiscountCode(valueOf);
                        activity.applyDiscountCode(valueOf, false);
                        activity.discountCodeLayout.setVisibility(View.GONE);
                    }
                    return;
                }
        }
    }
}
