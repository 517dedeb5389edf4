/*
 * Click listener that dismisses the dialog builder it was constructed with and does nothing else,
 * so it can back any close button.
 */
package app.dialogs;

import android.view.View;

import com.matkit.base.util.MatkitAlertDialogBuilder;

/** A dialog button that only closes its dialog. */
public class DismissDialogListener implements View.OnClickListener {
    public final MatkitAlertDialogBuilder dialog;

    public DismissDialogListener(MatkitAlertDialogBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
