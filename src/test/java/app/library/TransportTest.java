/*
 * Tests EventUploader with CctTransportBackend against a local HttpServer whose path picks the
 * reply: /200 succeeds with a wait hint, /moved redirects to /200, and any other numeric path
 * answers with that code. Setup stores one crash and one perf event in a fresh StorageHelper. Each
 * upload sends them as one gzip JSON batch and, by the Status returned, removes them, keeps them
 * for a retry, or records them in the dropped table by source and reason.
 */
package app.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import app.dispatch4.CctTransportBackend;
import app.dispatch4.CctTransportBackend.Status;
import app.storage.StorageHelper;
import app.transport.EventUploader;

/** Event upload: gzip JSON POSTs to a local server; sent, rejected and failed batches in the SQLite store. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    private HttpServer server;
    /**
     * Filled from the server's handler threads, hence a concurrent list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private StorageHelper store;
    private EventUploader uploader;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Each request is recorded as path, User-Agent and unzipped body, so a body that is
            // not gzip makes the handler fail.
            requests.add(path + " " + ex.getRequestHeaders().getFirst("User-Agent") + " "
                    + new String(new GZIPInputStream(ex.getRequestBody()).readAllBytes()));
            if (path.equals("/moved")) ex.getResponseHeaders().add("Location", url("/200"));
            byte[] body = path.equals("/200") ? "{\"nextRequestWaitMillis\":5}".getBytes() : new byte[0];
            // The path after the slash is parsed as the status code, so only numeric paths and
            // /moved can be answered.
            ex.sendResponseHeaders(path.equals("/moved") ? 302 : Integer.parseInt(path.substring(1)), body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        store = new StorageHelper(RuntimeEnvironment.getApplication());
        // One event from each of two sources, so every outcome shows as one row per source in
        // dropped.
        store.persist("crash", "{\"n\":1}");
        store.persist("perf", "{\"n\":2}");
        uploader = new EventUploader(store, new CctTransportBackend());
    }

    @After
    public void stop() {
        server.stop(0);
        store.close();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Renders dropped rows as source/reason/count sorted by source, for example crash/0/1
     * perf/0/1, or an empty string when none.
     */
    private String dropped() {
        StringBuilder rows = new StringBuilder();
        try (Cursor c = store.getReadableDatabase().rawQuery("SELECT source, reason, count FROM dropped ORDER BY source", null)) {
            while (c.moveToNext()) rows.append(c.getString(0)).append('/').append(c.getInt(1)).append('/').append(c.getInt(2)).append(' ');
        }
        return rows.toString().trim();
    }

    @Test
    public void uploadFollowsRedirectAndRemovesSentEvents() {
        CctTransportBackend.endpoint = url("/moved");
        assertEquals(Status.OK, uploader.upload());
        // Two requests: the one answered with 302 and the same batch posted again to the Location.
        assertEquals(2, requests.size());
        assertTrue(requests.get(0).startsWith("/moved datatransport/3.1.8 android/"));
        // The recorded request is the failure message; both events must be in one JSON array,
        // crash before perf.
        assertTrue(requests.get(1), requests.get(1).matches("/200 .*\\[.*\"source\":\"crash\".*\"source\":\"perf\".*]"));
        assertTrue(store.loadBatch().isEmpty());
    }

    @Test
    public void rejectedBatchIsDroppedBySource() {
        CctTransportBackend.endpoint = url("/400");
        assertEquals(Status.INVALID_PAYLOAD, uploader.upload());
        // A 400 removes both events at once instead of keeping them for retries.
        assertTrue(store.loadBatch().isEmpty());
        // reason 0: INVALID_PAYLOD
        assertEquals("crash/0/1 perf/0/1", dropped());
    }

    @Test
    public void failedUploadsKeepEventsUntilMaxRetries() {
        CctTransportBackend.endpoint = url("/503");
        // Runs MAX_RETRIES - 1 uploads; each 503 must keep both events and drop nothing.
        for (int i = 1; i < StorageHelper.MAX_RETRIES; i++) assertEquals(Status.TRANSIENT_ERROR, uploader.upload());
        assertEquals(2, store.loadBatch().size());
        assertEquals("", dropped());
        // No server at all (port 1) is a transient error too; at the last attempt both are dropped.
        CctTransportBackend.endpoint = "http://127.0.0.1:1/";
        assertEquals(Status.TRANSIENT_ERROR, uploader.upload());
        assertTrue(store.loadBatch().isEmpty());
        // reason 1: MAX_RETRIES_REACHED
        assertEquals("crash/1/1 perf/1/1", dropped());
    }
}
