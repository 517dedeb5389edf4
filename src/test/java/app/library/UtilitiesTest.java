/*
 * Tests the shop app's small helpers under Robolectric: the review form's shared fonts and gray
 * edited text, AlertDialogHelper's icon with its action and cancel paths, and adapters that hand a
 * flag or values to a callback. Callbacks append to got, which a plain worker thread writes too.
 * The main looper is idled before checking, so callbacks posted to it have run. The order in got
 * shows which adapters call back at once on the calling thread and which post to the main thread.
 */
package app.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.matkit.base.R;
import com.matkit.base.activity.CommonCreateReviewListActivity;
import com.matkit.base.view.MatkitEditText;
import com.matkit.base.view.MatkitTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.shop.tasks.HandlerCallbackAdapter;
import app.shop.tasks.MainThreadCallback;
import app.shop.tasks.MainThreadTask;
import app.shop.tasks.ResultCallback;
import app.shop.tasks.ResultCallbackAdapter;
import app.shop.tasks.ResultNotifier;
import app.shop.tasks2.AlertDialogHelper;
import app.shop.tasks2.TypefaceCache;
import response.CallResult;

/** The app's small utilities: fonts, the gray text watcher, alert icons and actions, result adapters. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private final List<String> got = new CopyOnWriteArrayList<>();

    /**
     * Builds a fully set-up review activity, used both as the form and as the context for the
     * dialogs.
     */
    private CommonCreateReviewListActivity form() {
        return Robolectric.buildActivity(CommonCreateReviewListActivity.class).setup().get();
    }

    @Test
    public void reviewFormUsesAppFontAndGraysEditedText() {
        CommonCreateReviewListActivity form = form();
        MatkitEditText title = form.title;
        MatkitTextView rating = form.ratingLabel;
        // Setting text on the title must turn it gray.
        title.setText("Great shoes");
        assertEquals(form.getColor(R.color.text_gray), title.getCurrentTextColor());
        assertNotNull(title.getTypeface());
        // The cache must hand out one Typeface instance per font name, so the edit text and the
        // label share it.
        assertSame(TypefaceCache.getTypeface(form, "Regular.ttf"), title.getTypeface());
        assertSame(title.getTypeface(), rating.getTypeface());
        // No font name, or a font the app does not ship: no typeface.
        assertNull(TypefaceCache.getTypeface(form, ""));
        assertNull(TypefaceCache.getTypeface(form, "Missing.ttf"));
    }

    @Test
    public void alertShowsIconAndRunsActionOrCancel() {
        AlertDialogHelper alert = new AlertDialogHelper(form());
        alert.showConfirmation(() -> got.add("yes"), true, () -> got.add("cancel"));
        ViewGroup content = alert.dialog.findViewById(android.R.id.content);
        // The icon is the first child of the layout's first child; its drawable must come from
        // warning_icon and be a bitmap.
        ImageView icon = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.warning_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(icon.getDrawable() instanceof android.graphics.drawable.BitmapDrawable); // an image file, shown in a dialog
        // The action button must run the yes step and close the dialog; cancelling the second
        // dialog runs the cancel step.
        alert.dialog.getActionButton().performClick();
        assertFalse(alert.dialog.isShowing());
        alert.showConfirmation(() -> got.add("yes"), true, () -> got.add("cancel"));
        alert.dialog.cancel();
        // Without an action or a cancel step the dialog only closes.
        alert.showRetryDialog(null, true, null);
        alert.dialog.getActionButton().performClick();
        alert.showRetryDialog(null, true, null);
        alert.dialog.cancel();
        ShadowLooper.idleMainLooper();
        // Exactly one yes and one cancel: the retry dialogs given nulls add nothing.
        assertEquals(Arrays.asList("yes", "cancel"), got);
    }

    @Test
    public void resultAdaptersDeliverFlagsAndValues() throws Exception {
        // Records the flag, the values as a list or null, and whether it ran on the main thread.
        ResultCallback values = (ok, v) -> got.add(ok + " " + (v == null ? null : Arrays.asList(v)) + " " + (Looper.myLooper() == Looper.getMainLooper()));
        Thread worker = new Thread(() -> {
            // Its callback is posted to the main thread, which is why its entry comes after the
            // flag entry below and reports true.
            new HandlerCallbackAdapter(ok -> got.add("bool " + ok + " " + (Looper.myLooper() == Looper.getMainLooper()))).onResult(true, "dropped");
            // Calls back at once on the worker with only the flag, so flag false is first in got.
            new ResultCallbackAdapter(ok -> got.add("flag " + ok)).onResult(false, "dropped");
            // Also posted to the main thread, delivering the flag and the values array.
            new MainThreadCallback(values, "tag", false, null, null).onResult(true, new Object[]{"posted"});
        });
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
        // Run on the test thread, which owns the main looper; the payload value is delivered with
        // ok false for 0 and true for 1.
        new ResultNotifier(values, new CallResult.Payload("a"), 0).run();
        new ResultNotifier(values, new CallResult.Payload("b"), 1).run();
        // Reports false with no values.
        new MainThreadTask(values).run();
        assertEquals(Arrays.asList("flag false", "bool true true", "true [posted] true", "false [a] true", "true [b] true",
                "false null true"), got);
    }
}
