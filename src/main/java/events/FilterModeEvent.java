/*
 * An event that carries one mode string, fixed at construction.
 */
package events;

/** Which filter mode the search filter screen closed in: "CATEGORY" or "SEARCH". */
public class FilterModeEvent {
    public final String mode;

    public FilterModeEvent(String mode) {
        this.mode = mode;
    }
}
