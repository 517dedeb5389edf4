// Stand-in for ExoPlayer's player: keeps the playback state without decoding any media (the
// position runs with the clock while playing; prepare() reads the duration through the platform's
// metadata reader). Listeners hear of new tracks and new track selection parameters, and analytics
// listeners of the media's details or error, through the app's CallbackDispatchers.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.common.collect.ImmutableArraySet;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.dispatch4.CallbackDispatcher;
import app.playback.PlaybackState;
import app.selection.TrackSelections;

/**
 * A class with a public constructor here, while ExoPlayer in the library is an interface whose
 * instances come from ExoPlayer.Builder.
 */
public class ExoPlayer implements Player {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /** The analytics collector. */
    public final AnalyticsCollector analytics = new AnalyticsCollector();
    private TrackSelectionParameters parameters = new TrackSelectionParameters(new ImmutableArraySet.Builder<Integer>().build());
    private long duration;
    private long position;
    private boolean playWhenReady;
    private long startedAt;
    private MediaItem item;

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
    public void onTracksChanged(PlaybackState state, TrackSelections selections) {
        for (Listener listener : listeners) new app.dispatch3.CallbackDispatcher(state, selections).invoke(listener);
    }

    public TrackSelectionParameters getTrackSelectionParameters() {
        return parameters;
    }

    public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
        this.parameters = parameters;
        for (Listener listener : listeners) new CallbackDispatcher(parameters).invoke(listener);
    }

    public long getDuration() {
        // Zero until prepare() reads it, where the library gives C.TIME_UNSET for an unknown
        // duration; until then getCurrentPosition() stays 0, being capped by this value.
        return duration;
    }

    public long getCurrentPosition() {
        return playWhenReady ? Math.min(duration, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
        startedAt = SystemClock.uptimeMillis();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.playWhenReady = playWhenReady;
    }

    public void setMediaItem(MediaItem item) {
        this.item = item;
    }

    /** Reads the media's duration, then announces its tracks and details (or the error when it cannot be read). */
    public void prepare() {
        // Everything here runs synchronously inside prepare(), whereas the library prepares on its
        // playback thread and reports errors and tracks later through listeners.
        try {
            MediaMetadataRetriever reader = new MediaMetadataRetriever();
            reader.setDataSource(item.uri, new HashMap<>());
            duration = Long.parseLong(reader.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            analytics.onPlayerError(new PlaybackException("Source error: " + item.uri));
            return;
        }
        onTracksChanged(new PlaybackState(), new TrackSelections());
        analytics.onMetadata(new com.google.android.exoplayer2.metadata.Metadata());
        analytics.onVideoSizeChanged(new app.video.VideoDimensions());
        analytics.a(new b0_2());
        analytics.onMediaMetadataChanged(new MediaMetadata());
        analytics.a(new com.google.android.exoplayer2.t_2());
        analytics.onAvailableCommandsChanged(new Player.Commands());
        analytics.a(new app.media.MediaEventData());
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }
}
