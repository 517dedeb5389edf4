/*
 * Click listener that AlertDialogHelper attaches to its action button.
 */
package app.shop.tasks2;

import android.view.View;

/** A dialog button: closes the helper's dialog, then runs the action (if any). */
public class ButtonClickListener implements View.OnClickListener {
    public final AlertDialogHelper helper;
    public final Runnable action;

    public ButtonClickListener(AlertDialogHelper helper, Runnable action) {
        this.helper = helper;
        this.action = action;
    }

    /** kind is not used. */
    public ButtonClickListener(AlertDialogHelper helper, Runnable action, int kind) {
        this(helper, action);
    }

    @Override
    public void onClick(View view) {
        // Dismisses helper.dialog as it is at click time. The action, which can be null, then runs
        // through NullSafeRunnable.
        helper.dialog.dismiss();
        new NullSafeRunnable(action, 0).run();
    }
}
