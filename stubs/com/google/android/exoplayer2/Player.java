// Stand-in for ExoPlayer's Player: getTrackSelectionParameters()/setTrackSelectionParameters() read
// and set the track selection parameters, getDuration() is the duration, getCurrentPosition() the
// position, seekTo() seeks, setPlayWhenReady() sets play-when-ready.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

public interface Player {
    TrackSelectionParameters getTrackSelectionParameters();

    void setTrackSelectionParameters(TrackSelectionParameters parameters);

    long getDuration();

    long getCurrentPosition();

    void seekTo(long positionMs);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void addListener(Listener listener);

    /** The commands the player offers. */
    final class Commands {
    }

    /** A player listener: the tracks changed, the track selection parameters changed. */
    interface Listener {
        default void onTracksChanged(Object trackGroups, Object trackSelections) {
        }

        default void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        }
    }
}
