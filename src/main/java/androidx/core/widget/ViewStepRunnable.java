/*
 * Wraps one of five UI steps in a single Runnable. The constructor overload, picked by the
 * argument's static type, fixes kind and target, and run casts the target back for that kind. Kind
 * 0 does the same as ScreenStepRunnable kind 0: both leave the screen through onBackPressed.
 */
package androidx.core.widget;

import android.app.Activity;
import android.view.View;

import com.matkit.base.activity.chat.ChatScreen;
import com.matkit.base.fragment.CommonEditProfileFragment;
import com.matkit.base.fragment.CommonShippingFragment;

import app.callbacks2.FooterWebViewClient;

/**
 * An app step that screens post to the UI thread or hand to a dialog button. The constructor
 * picks the step.
 */
public final class ViewStepRunnable implements Runnable {
    /**
     * Only the constructors set this, so it is always 0 to 4 and always matches the type held in
     * target.
     */
    public final int kind;
    public final Object target;

    /** OK of an alert on a screen whose content could not be loaded: leaves the screen. */
    public ViewStepRunnable(Activity activity) { this.kind = 0; this.target = activity; }

    /** A chat message arrived: the list scrolls to the last message. */
    public ViewStepRunnable(ChatScreen chat) { this.kind = 1; this.target = chat; }

    /** OK of the "email not saved" alert: the email field gets the focus again. */
    public ViewStepRunnable(CommonShippingFragment.EmailSaveCallback callback) { this.kind = 2; this.target = callback; }

    /** The footer page finished loading: its progress bar is hidden. */
    public ViewStepRunnable(FooterWebViewClient client) { this.kind = 3; this.target = client; }

    /** A country code was picked: the phone field gets the focus. */
    public ViewStepRunnable(CommonEditProfileFragment fragment) { this.kind = 4; this.target = fragment; }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((Activity) target).onBackPressed();
                break;
            case 1:
                ChatScreen chat = (ChatScreen) target;
                // The last index is the size minus one. For example, 12 messages give position 11,
                // and with no messages -1 is passed.
                chat.recyclerView.scrollToPosition(chat.messageAdapter.items.size() - 1);
                break;
            case 2:
                ((CommonShippingFragment.EmailSaveCallback) target).fragment.emailInput.requestFocus();
                break;
            case 3:
                ((FooterWebViewClient) target).fragment.progressBar.setVisibility(View.GONE);
                break;
            // Only kind 4 gets here.
            default:
                ((CommonEditProfileFragment) target).phoneInput.requestFocus();
                break;
        }
    }
}
