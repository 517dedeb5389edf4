/*
 * Holds a player's track groups as an untyped value.
 */
package app.playback;

/** What a player is playing: its track groups. */
public class PlaybackState {
    public Object trackGroups;
}
