// Stand-in for ExoPlayer's AnalyticsCollector: each event is stamped with its time (kept in
// eventTimes by event number) and sent to every listener through the app's CallbackDispatcher;
// once the player is set, each listener then hears that its iteration finished.
package com.google.android.exoplayer2.analytics;

import android.os.SystemClock;
import android.util.SparseArray;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.b0_2;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.t_2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import app.dispatch3.CallbackDispatcher;
import app.events.EventFlags;
import app.media.MediaEventData;
import app.video.VideoDimensions;

public class AnalyticsCollector {
    public final SparseArray<AnalyticsListener.EventTime> eventTimes = new SparseArray<>();
    private final List<AnalyticsListener> listeners = new CopyOnWriteArrayList<>();
    private CallbackDispatcher finished;

    public void setPlayer(Player player) {
        finished = new CallbackDispatcher(this, player);
    }

    public void addListener(AnalyticsListener listener) {
        listeners.add(listener);
    }

    public void onMetadata(Metadata metadata) {
        send(8, t -> new CallbackDispatcher(t, metadata));
    }

    public void onPlayerError(PlaybackException error) {
        send(10, t -> new CallbackDispatcher(t, error));
    }

    public void onVideoSizeChanged(VideoDimensions size) {
        send(11, t -> new CallbackDispatcher(t, size));
    }

    public void a(b0_2 value) {
        send(12, t -> new CallbackDispatcher(t, value));
    }

    public void onMediaMetadataChanged(MediaMetadata metadata) {
        send(13, t -> new CallbackDispatcher(t, metadata));
    }

    public void a(t_2 value) {
        send(14, t -> new CallbackDispatcher(t, value));
    }

    public void onAvailableCommandsChanged(Player.Commands commands) {
        send(15, t -> new CallbackDispatcher(t, commands));
    }

    public void a(MediaEventData data) {
        send(16, t -> new CallbackDispatcher(t, data));
    }

    private void send(int event, Function<AnalyticsListener.EventTime, CallbackDispatcher> make) {
        AnalyticsListener.EventTime time = new AnalyticsListener.EventTime(SystemClock.elapsedRealtime());
        eventTimes.put(event, time);
        CallbackDispatcher dispatcher = make.apply(time);
        for (AnalyticsListener listener : listeners) {
            dispatcher.invoke(listener);
            // Each event here runs the finished callback at once, for each listener, with only
            // that event's flag. ExoPlayer's collector gathers the events of one looper iteration
            // and calls onEvents once with all their flags.
            if (finished != null) finished.onIterationFinished(listener, new EventFlags(event));
        }
    }
}
