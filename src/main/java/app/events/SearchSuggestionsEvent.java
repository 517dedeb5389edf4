/*
 * Event holding a suggestion list for the search screen.
 */
package app.events;

import java.util.List;

/** New search suggestions for the search screen; null clears the list. */
public class SearchSuggestionsEvent {
    public List suggestions;
}
