// Stand-in for ExoPlayer's AnalyticsListener (methods under their shortened names, without their
// arguments as the app calls them); a_2 is the time of an event.
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {
    default void f0() {
    }

    default void J() {
    }

    default void n0() {
    }

    default void r() {
    }

    default void i() {
    }

    default void o0() {
    }

    default void I() {
    }

    default void P() {
    }

    default void H() {
    }

    default void K() {
    }

    final class a_2 {
        public final long realtimeMs;

        public a_2(long realtimeMs) {
            this.realtimeMs = realtimeMs;
        }
    }
}
