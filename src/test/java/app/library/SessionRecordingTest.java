/*
 * Runs a few steps of the session-recording SDK in one Robolectric activity, passing it an
 * activity, a bitmap listener, strings and plain objects through classes of its internals package.
 * All the calls are made first; the main looper is idled once and then each object's public fields
 * are checked for what it kept.
 */
package app.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.uxcam.internals.dg;
import com.uxcam.internals.fl;
import com.uxcam.internals.fn;
import com.uxcam.internals.fs;
import com.uxcam.internals.ft;
import com.uxcam.internals.gu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Session-recording SDK steps that run through the app's callback classes. */
@RunWith(RobolectricTestRunner.class)
public class SessionRecordingTest {
    @Test
    public void screenshotFeedbackMessagesValuesAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        fn recorder = new fn();
        List<Bitmap> received = new ArrayList<>();
        // The listener adds each bitmap to received; exactly one is expected later, the same
        // object as the first entry of recorder.frames.
        recorder.capture(activity, received::add);
        recorder.sendFeedback("feedback-1");
        fs sender = new fs();
        ft message = new ft();
        sender.send(message);
        gu values = new gu();
        values.receiver("userId").a("42");
        fl session = new fl();
        dg.close(session);
        // Idled once before all assertions, so any work the calls above posted to the main looper
        // has run.
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
        assertSame(received.get(0), recorder.frames.get(0));
        assertEquals(Arrays.asList("feedback-1"), recorder.feedback);
        assertEquals(Arrays.asList(message), sender.sent);
        assertEquals("42", values.values.get("userId"));
        assertTrue(session.closed);
    }
}
