// Stand-in for ExoPlayer's player: keeps the playback state without decoding any media. Listeners
// hear of new tracks and new track selection parameters through the app's CallbackDispatchers.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.analytics.a_2;
import com.google.android.exoplayer2.trackselection.f_2;
import com.google.common.collect.t_2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.dispatch4.CallbackDispatcher;
import app.playback.PlaybackState;
import app.selection.TrackSelections;

public class ExoPlayer implements Player {
    private final List<c_2> listeners = new CopyOnWriteArrayList<>();
    /** The analytics collector. */
    public final a_2 analytics = new a_2();
    private f_2 parameters = new f_2(new t_2.a_2<Integer>().d());
    private long duration;
    private long position;
    private boolean playWhenReady;

    public ExoPlayer(Context context) {
        analytics.setPlayer(this);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ExoPlayer build() {
            return new ExoPlayer(context);
        }
    }

    /** The tracks changed. */
    public void a(PlaybackState state, TrackSelections selections) {
        for (c_2 listener : listeners) new app.dispatch3.CallbackDispatcher(state, selections).invoke(listener);
    }

    public f_2 L() {
        return parameters;
    }

    public void y(f_2 parameters) {
        this.parameters = parameters;
        for (c_2 listener : listeners) new CallbackDispatcher(parameters).invoke(listener);
    }

    public long H() {
        return duration;
    }

    public long S() {
        return position;
    }

    public void Y(long positionMs) {
        position = positionMs;
    }

    public void u(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void addListener(c_2 listener) {
        listeners.add(listener);
    }
}
