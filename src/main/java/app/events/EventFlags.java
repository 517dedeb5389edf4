/*
 * Read-only view, by index, of the event codes passed to the constructor.
 */
package app.events;

/** The event codes one listener iteration reported. */
public class EventFlags {
    private final int[] flags;

    public EventFlags(int... flags) {
        this.flags = flags;
    }

    public int size() {
        return flags.length;
    }

    public int get(int index) {
        return flags[index];
    }
}
