// Stand-in for ExoPlayer's track selection parameters (shortened name): E holds the disabled
// track types; b() starts a changed copy, built with a_2.a().
package com.google.android.exoplayer2.trackselection;

import com.google.common.collect.ImmutableArraySet;

public class f_2 {
    public final ImmutableArraySet<Integer> E;

    public f_2(ImmutableArraySet<Integer> disabledTrackTypes) {
        this.E = disabledTrackTypes;
    }

    public a_2 b() {
        return new a_2(E);
    }

    public static class a_2 {
        private ImmutableArraySet<Integer> disabledTrackTypes;

        a_2(ImmutableArraySet<Integer> disabledTrackTypes) {
            this.disabledTrackTypes = disabledTrackTypes;
        }

        public a_2 d(ImmutableArraySet<Integer> disabledTrackTypes) {
            this.disabledTrackTypes = disabledTrackTypes;
            return this;
        }

        public f_2 a() {
            return new f_2(disabledTrackTypes);
        }
    }
}
