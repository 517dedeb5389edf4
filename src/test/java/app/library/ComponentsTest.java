/*
 * Tests component-runtime pieces under Robolectric: ComponentRegistry's deferred and set
 * providers, the EventPublisher bus, an IntentDispatcher receiver, TaskContinuations.call and the
 * scanner's result intent. Callbacks on the test thread, the main looper and the single worker
 * thread all append to the shared got list, which is checked after the main looper is idled or a
 * task is awaited. The second test relies on worker running tasks in submission order, so awaiting
 * the last task covers everything handed to worker before it.
 */
package app.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ImageFormat;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.journeyapps.barcodescanner.CaptureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.barcode.ScanData;
import app.dispatch2.IntentDispatcher;
import app.events.EventPublisher;
import app.events.PublishedEvent;
import app.results.TaskResult;
import app.taskutil.TaskContinuations;
import app.tasks.ComponentRegistry;

/** Component runtime pieces (deferred and set providers, event bus, intents, values off the main thread) and the scanner result. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    /**
     * Written from the test thread and from worker, hence a concurrent list.
     */
    private final List<Object> got = new CopyOnWriteArrayList<>();
    /**
     * A single thread runs tasks one at a time in the order given, which lets one await cover all
     * earlier work.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * Polls up to 200 times at 10 ms, about two seconds, and returns quietly on timeout, leaving
     * the failure to the assertions that follow.
     */
    private static void await(Task<?> task) throws InterruptedException {
        for (int i = 0; i < 200 && !task.isComplete(); i++) Thread.sleep(10);
    }

    @Test
    public void deferredAndSetProvidersGetComponentsAsRegistered() {
        ComponentRegistry registry = new ComponentRegistry();
        // Registered before any provider exists, so this callback must fire only once provide is
        // called.
        registry.getDeferred(String.class).whenAvailable(p -> got.add(((TaskResult) p).get()));
        registry.provide(String.class, () -> "store");
        // Registered after provide, so it must fire at once; got then holds both results in
        // registration order.
        registry.getDeferred(String.class).whenAvailable(p -> got.add("late " + ((TaskResult) p).get()));
        assertEquals(Arrays.asList("store", "late store"), got);
        // A deferred type can be provided only once; a second provide must throw.
        assertThrows(IllegalStateException.class, () -> registry.provide(String.class, () -> "again"));
        // Set providers accumulate: getSet is read again after each add and must include every
        // value added so far.
        registry.add(Integer.class, () -> 1);
        assertEquals(new HashSet<>(Arrays.asList(1)), registry.getSet(Integer.class).get());
        registry.add(Integer.class, () -> 2);
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), registry.getSet(Integer.class).get());
    }

    @Test
    public void eventsIntentsAndValuesRunOffTheCaller() throws Exception {
        EventPublisher bus = new EventPublisher();
        // Runnable::run delivers on the publishing thread; the worker subscriber gets the same
        // event on worker; the Integer subscriber must not see a String event.
        bus.subscribe(String.class, Runnable::run, e -> got.add("direct " + e.payload));
        bus.subscribe(String.class, worker, e -> got.add("worker " + e.payload));
        bus.subscribe(Integer.class, Runnable::run, e -> got.add("number " + e.payload));
        bus.publish(new PublishedEvent(String.class, "hello"));
        // The dispatcher is expected to hand each intent to worker, so the lambda records false
        // for being on the main looper.
        RuntimeEnvironment.getApplication().registerReceiver(new IntentDispatcher(worker,
                intent -> got.add(intent.getAction() + (Looper.myLooper() == Looper.getMainLooper()))), new IntentFilter("app.PING"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("app.PING"));
        // Robolectric delivers broadcasts through the main looper, so it must be idled before the
        // receiver runs.
        ShadowLooper.idleMainLooper();
        Task<Object> value = TaskContinuations.call(worker, () -> "value");
        // The thrown exception must become the task's exception rather than reach the caller.
        Task<Object> failure = TaskContinuations.call(worker, () -> {
            throw new IllegalStateException("no value");
        });
        // Only failure is awaited: worker runs tasks in order, so value, the worker event and the
        // intent are done by then too.
        await(failure);
        // Compared as a set because direct and worker deliveries can interleave; no number entry
        // may appear.
        assertEquals(new HashSet<>(Arrays.asList("direct hello", "worker hello", "app.PINGfalse")), new HashSet<>(got));
        assertEquals("value", value.getResult());
        assertEquals("no value", failure.getException().getMessage());
    }

    @Test
    public void scannedBarcodeIsReturnedWithItsFrame() {
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        CaptureManager manager = new CaptureManager(scanner);
        // With this flag set, the manager must write the frame to a file and put its path in the
        // result.
        manager.returnBarcodeImagePath = true;
        Map<ResultMetadataType, Object> metadata = new EnumMap<>(ResultMetadataType.class);
        metadata.put(ResultMetadataType.ORIENTATION, 90);
        metadata.put(ResultMetadataType.ERROR_CORRECTION_LEVEL, "M");
        Result read = new Result("4006381333931", new byte[]{1, 2}, null, BarcodeFormat.EAN_13);
        read.putAllMetadata(metadata);
        // A 4x4 NV21 frame needs 4*4*3/2 = 24 bytes: 16 of luma and 8 of interleaved chroma.
        ScanData scan = new ScanData(new ScanData.Frame(new ScanData.Raw(new byte[4 * 4 * 3 / 2], 4, 4), ImageFormat.NV21, 90), read);
        new CaptureManager.ScanCallback(manager).barcodeResult(scan);
        // Idled so any result handling posted to the main looper has run before the result intent
        // is read.
        ShadowLooper.idleMainLooper();
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("4006381333931", result.getStringExtra("SCAN_RESULT"));
        assertEquals("EAN_13", result.getStringExtra("SCAN_RESULT_FORMAT"));
        assertEquals(90, result.getIntExtra("SCAN_RESULT_ORIENTATION", 0));
        assertEquals("M", result.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL"));
        // Only checks that a non-empty file exists at the returned image path.
        assertTrue(new File(result.getStringExtra("SCAN_RESULT_IMAGE_PATH")).length() > 0);
        assertTrue(scanner.isFinishing());
    }
}
