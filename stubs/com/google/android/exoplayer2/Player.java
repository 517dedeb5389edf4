// Stand-in for ExoPlayer's Player (members under their shortened names): L()/y() read and set the
// track selection parameters, H() is the duration, S() the position, Y() seeks, u() sets
// play-when-ready.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.f_2;

public interface Player {
    f_2 L();

    void y(f_2 parameters);

    long H();

    long S();

    void Y(long positionMs);

    void u(boolean playWhenReady);

    boolean getPlayWhenReady();

    void addListener(c_2 listener);

    /** The commands the player offers. */
    final class b_2 {
    }

    /** A player listener: E tracks changed, Z track selection parameters changed. */
    interface c_2 {
        default void E(Object trackGroups, Object trackSelections) {
        }

        default void Z(f_2 parameters) {
        }
    }
}
