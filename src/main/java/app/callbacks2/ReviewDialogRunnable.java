/*
 * Deferred review-screen actions chosen by type. Type 0 sets the shipping address and then
 * refreshes either the checkout or the view. Types 1 and 3 show the same error alert, and type 2
 * shows a message whose button action is a ScreenStepRunnable on the activity. Any other type
 * restores the complete button and loading view and shows a warning. Every case reads args[0] only
 * when args is non-null and non-empty, and falls back to a default otherwise.
 */
package app.callbacks2;

import android.view.View;

import com.matkit.MatkitApplication;
import com.matkit.base.fragment.CommonReviewFragment;
import com.shopify.buy3.Storefront.MailingAddress;
import app.dispatch4.CallbackDispatcher;
import com.matkit.base.R;
import app.shop.tasks.MessageSender;
import app.shop.tasks2.AlertDialogHelper;

public final class ReviewDialogRunnable implements Runnable {
    public final CommonReviewFragment fragment;
    public final Object[] args;
    public final int type;

    public ReviewDialogRunnable(CommonReviewFragment fragment, Object[] args, int type) {
        this.fragment = fragment;
        this.args = args;
        this.type = type;
    }

    public final void run() {
        switch(type) {
            case 0:
                // With no argument the app-wide shippingAddress is used; otherwise args[0] must be
                // a MailingAddress.
                fragment.setShippingAddress(args != null && args.length > 0 ?
                        ((MailingAddress) args[0]) : MatkitApplication.instance.shippingAddress);
                // When needsShippingUpdate() holds, the checkout is refreshed with a
                // CallbackDispatcher for this fragment instead of redrawing now.
                if (fragment.needsShippingUpdate()) {
                    MessageSender.refreshCheckout(fragment.getContext(), new CallbackDispatcher(fragment));
                } else {
                    fragment.refreshView();
                }
                break;
            case 1:
                AlertDialogHelper helper = new AlertDialogHelper(fragment.getSafeContext());
                String defaultTitle = fragment.getString(R.string.ann_error_has_occured);
                // The same error string serves as the title and as the fallback message.
                String message = args != null && args.length > 0 ? (String) args[0] : defaultTitle;
                helper.showAlert(defaultTitle, message,
                        fragment.getString(R.string.button_title_ok).toUpperCase(), null, false);
                break;
            case 2:
                new AlertDialogHelper(fragment.getContext()).showMessage(
                        args != null && args.length > 0 ? (String) args[0] : "",
                        fragment.getString(R.string.button_title_ok).toUpperCase(), new androidx.appcompat.widget.ScreenStepRunnable(fragment.getActivity()), false);
                break;
            case 3:
                // Type 3 repeats type 1 exactly.
                AlertDialogHelper helper2 = new AlertDialogHelper(fragment.getSafeContext());
                String defaultTitle2 = fragment.getString(R.string.ann_error_has_occured);
                String message2 = args != null && args.length > 0 ? (String) args[0] : defaultTitle2;
                helper2.showAlert(defaultTitle2, message2,
                        fragment.getString(R.string.button_title_ok).toUpperCase(), null, false);
                break;
            default:
                // The controls are restored before the warning appears, and the message falls back
                // to the generic error text.
                fragment.completeButton.setEnabled(true);
                fragment.loadingView.setVisibility(View.GONE);
                new AlertDialogHelper(fragment.getSafeContext())
                        .showAlert(R.drawable.warning_icon, fragment.getString(R.string.alert_title_warning).toUpperCase(),
                                args != null && args.length > 0 ? (String) args[0] : fragment.getString(R.string.ann_error_has_occured),
                                fragment.getString(R.string.button_title_ok).toUpperCase(), null, false);
                break;
        }
    }
}
