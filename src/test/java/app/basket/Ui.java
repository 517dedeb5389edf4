package app.basket;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test helpers: waiting for the stand-ins' background answers and reading the shown dialog. */
public final class Ui {
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("dialog: " + dialog(), done.getAsBoolean());
    }

    /** All texts of the latest dialog, or "" when none is showing. */
    public static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** Whether the showing dialog has the text (in any case). */
    public static boolean shows(String text) {
        return dialog().toUpperCase().contains(text.toUpperCase());
    }

    /** Presses the latest dialog's action button. */
    public static void confirm() {
        ((com.matkit.base.util.MatkitAlertDialogBuilder) ShadowDialog.getLatestDialog()).getActionButton().performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }
}
