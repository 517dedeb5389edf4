/*
 * Tests SDK pieces under Robolectric: the shake-started setup session in CodelessManager and
 * SessionTask, ModelRegistry downloads, and AttachmentStore's JSON for shared photos. A local
 * HttpServer on a free loopback port records each request as path and body, and answers the
 * indexing-session path, /model and /rules with fixed bodies, 404 otherwise. Tests point the code
 * at it through url(). Because network work runs off the test thread, tests poll with await until
 * the recorded requests or flags reach the state they check.
 */
package app.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;

import com.facebook.share.model.SharePhoto;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.dispatch3.CodelessManager;
import app.dispatch3.SessionTask;
import app.dispatch3.SessionTracker;
import app.models.ModelRegistry;
import app.shared.AppSettings;
import app.shared.AttachmentStore;

/** Facebook SDK pieces: the shake-started setup session, the model download, share attachments. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private HttpServer server;
    /**
     * Filled from the server's handler threads and read by the test thread, hence a concurrent
     * list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, read back by url(); the backlog 0 means the
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            requests.add(path + " " + new String(ex.getRequestBody().readAllBytes()));
            // Any path ending in app_indexing_session answers that indexing is enabled; only exact
            // /model and /rules get a file body.
            byte[] body = path.endsWith("app_indexing_session") ? "{\"is_app_indexing_enabled\":true}".getBytes()
                    : path.equals("/model") ? "weights".getBytes() : path.equals("/rules") ? "rules".getBytes() : null;
            // A length of -1 sends headers with no body, used for the 404.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Polls up to 200 times at 10 ms and returns on timeout, leaving the failure to the
     * assertions.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(10);
    }

    /**
     * Sends one accelerometer reading with the given value on the x axis to every registered
     * listener; its size decides whether it counts as a shake.
     */
    private static void shake(SensorManager sensors, float acceleration) {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{acceleration, 0, 0}).build());
    }

    @Test
    public void shakeAsksForSetupSessionWithSessionId() throws Exception {
        // The host has no path, so the request path /app1/app_indexing_session comes from the app
        // id.
        SessionTask.graphHost = url("");
        // Setup must be enabled in the stored user settings, committed synchronously, before the
        // activity resumes.
        RuntimeEnvironment.getApplication().getSharedPreferences("sdk_user_settings", Context.MODE_PRIVATE)
                .edit().putBoolean("codeless_setup_enabled", true).commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Registered so getDefaultSensor in shake finds an accelerometer to send from.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        AppSettings settings = new AppSettings();
        CodelessManager.onActivityResumed(activity, settings, "app1");
        // Events not enabled in the fetched settings: a shake asks nothing. A weak move is no shake.
        shake(sensors, 40f);
        settings.eventsEnabled = true;
        shake(sensors, 15f);
        assertTrue(requests.isEmpty());
        shake(sensors, 40f);
        // Waits for the request and for tracking to end, so indexingEnabled has been set from the
        // response before it is read.
        await(() -> !requests.isEmpty() && !SessionTracker.tracking);
        // The form body must carry the same session id SessionTracker reports.
        assertEquals("/app1/app_indexing_session device_session_id=" + SessionTracker.getSessionId(), requests.get(0));
        assertTrue(SessionTask.indexingEnabled);
        // After pause no listener is left, so a strong shake adds no request.
        CodelessManager.onActivityPaused();
        shake(sensors, 40f);
        assertEquals(1, requests.size());
    }

    @Test
    public void modelIsReadyAfterItsFileAndRulesDownload() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // Its model URL hits the 404 path while its rules URL would succeed.
        ModelRegistry.PendingModel missing = new ModelRegistry.PendingModel("gone", url("/none"), url("/rules"));
        ModelRegistry.PendingModel pending = new ModelRegistry.PendingModel("pred", url("/model"), url("/rules"));
        List<String> ready = new CopyOnWriteArrayList<>();
        missing.onReady = () -> ready.add("gone");
        pending.onReady = () -> ready.add("pred");
        ModelRegistry.download(missing, dir);
        ModelRegistry.download(pending, dir);
        // Three requests are /none, /model and /rules, so the missing model stopped at its 404 and
        // never asked for its rules.
        await(() -> !ready.isEmpty() && requests.size() == 3);
        assertEquals(Arrays.asList("pred"), ready);
        // The downloaded bodies end up in the model's weights file and in the pending model's
        // file.
        assertEquals("weights", new String(Files.readAllBytes(pending.model.weights.toPath())));
        assertEquals("rules", new String(Files.readAllBytes(pending.file.toPath())));
        // A model whose file is not found never gets ready.
        assertNull(missing.model);
    }

    @Test
    public void sharedPhotosBecomeJsonAndAttachments() throws Exception {
        // drawn has only a bitmap and is marked user-generated; linked has only a content URI.
        SharePhoto drawn = new SharePhoto();
        drawn.bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        drawn.userGenerated = true;
        SharePhoto linked = new SharePhoto();
        linked.imageUrl = Uri.parse("content://photos/1");
        UUID call = UUID.randomUUID();
        // A photo with neither image nor uri is left out.
        JSONArray json = AttachmentStore.toJson(call, Arrays.asList(drawn, linked, new SharePhoto()));
        // Attachments are stored under the call id, in the order of the photos that produced them.
        List<AttachmentStore.Attachment> attachments = AttachmentStore.attachments.get(call);
        assertEquals(2, json.length());
        // Each JSON entry's url is its attachment's URL, and user_generated appears only for
        // photos that set it.
        assertEquals(attachments.get(0).attachmentUrl, json.getJSONObject(0).getString("url"));
        assertTrue(json.getJSONObject(0).getBoolean("user_generated"));
        assertSame(drawn.bitmap, attachments.get(0).bitmap);
        assertEquals(attachments.get(1).attachmentUrl, json.getJSONObject(1).getString("url"));
        assertFalse(json.getJSONObject(1).has("user_generated"));
        // The attachments must hold the same Bitmap and Uri objects, not copies.
        assertSame(linked.imageUrl, attachments.get(1).uri);
    }
}
