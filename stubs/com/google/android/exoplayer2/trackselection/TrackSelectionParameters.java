// Stand-in for ExoPlayer's TrackSelectionParameters: disabledTrackTypes holds the disabled track
// types; buildUpon() starts a changed copy, built with Builder.build().
package com.google.android.exoplayer2.trackselection;

import com.google.common.collect.ImmutableArraySet;

public class TrackSelectionParameters {
    public final ImmutableArraySet<Integer> disabledTrackTypes;

    public TrackSelectionParameters(ImmutableArraySet<Integer> disabledTrackTypes) {
        this.disabledTrackTypes = disabledTrackTypes;
    }

    public Builder buildUpon() {
        return new Builder(disabledTrackTypes);
    }

    public static class Builder {
        private ImmutableArraySet<Integer> disabledTrackTypes;

        Builder(ImmutableArraySet<Integer> disabledTrackTypes) {
            this.disabledTrackTypes = disabledTrackTypes;
        }

        public Builder setDisabledTrackTypes(ImmutableArraySet<Integer> disabledTrackTypes) {
            // Keeps the given set as it is; ExoPlayer's builder copies it into an immutable set.
            this.disabledTrackTypes = disabledTrackTypes;
            return this;
        }

        public TrackSelectionParameters build() {
            return new TrackSelectionParameters(disabledTrackTypes);
        }
    }
}
