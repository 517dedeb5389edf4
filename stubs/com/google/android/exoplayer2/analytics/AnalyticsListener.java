// Stand-in for ExoPlayer's AnalyticsListener (methods without their arguments, as the app calls
// them): a video size change is heard by onVideoSizeChanged() and then r(); i(), I() and H() hear
// the b0_2 and t_2 value events and the media event data. EventTime is the time of an event.
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {
    default void onMetadata() {
    }

    default void onPlayerError() {
    }

    default void onVideoSizeChanged() {
    }

    default void r() {
    }

    default void i() {
    }

    default void onMediaMetadataChanged() {
    }

    default void I() {
    }

    default void onAvailableCommandsChanged() {
    }

    default void H() {
    }

    default void onEvents() {
    }

    /**
     * ExoPlayer's EventTime also carries the timeline, window index, media period and playback
     * positions; this one keeps only the realtime.
     */
    final class EventTime {
        public final long realtimeMs;

        public EventTime(long realtimeMs) {
            this.realtimeMs = realtimeMs;
        }
    }
}
