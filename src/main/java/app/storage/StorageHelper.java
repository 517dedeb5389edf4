/*
 * SQLite queue of events plus drop counters. Producers call persist. An uploader reads loadBatch
 * and then calls recordSuccess or recordFailure, wrapping each step in runCriticalSection so it
 * becomes one transaction. recordFailure moves events that reached the retry limit into the drop
 * counts, and recordDropped adds to those counts directly.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.dispatch4.CallbackDispatcher;
import app.transport.metrics.DroppedEvent;
import app.transport.sync.SyncGuard;

/**
 * The event store (SQLite): events waiting for upload, with their failed attempts, and the counts
 * of events dropped, by source and reason. Events that failed MAX_RETRIES times are dropped.
 */
public class StorageHelper extends SQLiteOpenHelper implements SyncGuard {
    /**
     * An event reaches this count on its 16th failure; recordFailure then counts it as dropped and
     * deletes it.
     */
    public static final int MAX_RETRIES = 16;

    /** A step run over the store (a cursor, a request) that gives back a result. */
    public interface Listener {
        Object apply(Object value);
    }

    /** A stored event: its row id, its source and its JSON payload. */
    public static class Event {
        public final long id;
        public final String source;
        public final String payload;

        Event(long id, String source, String payload) {
            this.id = id;
            this.source = source;
            this.payload = payload;
        }
    }

    public StorageHelper(Context context) {
        super(context, "events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // num_attempts starts at 0 through its column default, so persist does not set it.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, source TEXT, payload TEXT, num_attempts INTEGER DEFAULT 0)");
        // One row per pair of source and reason, kept by recordDropped; reason holds the Reason
        // ordinal.
        db.execSQL("CREATE TABLE dropped (source TEXT, reason INTEGER, count INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public <T> T runCriticalSection(Block<T> block) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The transaction is marked successful only if block returns normally. If block
            // throws, endTransaction rolls back every write block made and the exception
            // propagates.
            T result = block.execute();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    public void persist(String source, String payload) {
        ContentValues values = new ContentValues();
        values.put("source", source);
        values.put("payload", payload);
        getWritableDatabase().insert("events", null, values);
    }

    /** The events waiting for upload. */
    public List<Event> loadBatch() {
        List<Event> events = new ArrayList<>();
        // Returns every waiting event at once, with no size limit and no ORDER BY.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT _id, source, payload FROM events", null)) {
            while (c.moveToNext()) events.add(new Event(c.getLong(0), c.getString(1), c.getString(2)));
        }
        return events;
    }

    public void recordSuccess(Iterable<?> sent) {
        if (sent != null) for (Object event : sent) {
            // Each element is cast to Event and deleted by its row id; a null argument deletes
            // nothing.
            getWritableDatabase().delete("events", "_id = ?", new String[]{String.valueOf(((Event) event).id)});
        }
    }

    /** One more failed attempt for each event; events at MAX_RETRIES are counted dropped and removed. */
    public void recordFailure(Iterable<Event> failed) {
        SQLiteDatabase db = getWritableDatabase();
        for (Event event : failed) {
            db.execSQL("UPDATE events SET num_attempts = num_attempts + 1 WHERE _id = ?", new Object[]{event.id});
        }
        String[] max = {String.valueOf(MAX_RETRIES)};
        // The count runs before the delete below, because the rows are gone afterwards. It covers
        // every event at the limit, not only those in failed.
        try (Cursor c = db.rawQuery("SELECT COUNT(*), source FROM events WHERE num_attempts >= ? GROUP BY source", max)) {
            new CallbackDispatcher(this).apply(c);
        }
        db.delete("events", "num_attempts >= ?", max);
    }

    public void recordDropped(int count, DroppedEvent.Reason reason, String source) {
        SQLiteStatement update = getWritableDatabase().compileStatement(
                "UPDATE dropped SET count = count + ? WHERE source IS ? AND reason = ?");
        update.bindLong(1, count);
        if (source == null) update.bindNull(2); else update.bindString(2, source);
        update.bindLong(3, reason.ordinal());
        // If no row exists yet for this source and reason, one is inserted with count as its
        // starting value.
        if (update.executeUpdateDelete() == 0) {
            ContentValues values = new ContentValues();
            values.put("source", source);
            values.put("reason", reason.ordinal());
            values.put("count", count);
            getWritableDatabase().insert("dropped", null, values);
        }
    }
}
