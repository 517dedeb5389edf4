/*
 * Turns each suggestions result into a fresh SearchSuggestionsEvent that carries the same list,
 * null included. It then posts that event on the default EventDispatcher, so the search screen
 * hears of it through the bus and not from this object.
 */
package app.callbacks;

import java.util.List;

import app.events.SearchSuggestionsEvent;
import app.shop.bus.EventDispatcher;

/** Receives the search suggestions for the typed text and posts them to the search screen. */
public class SuggestionCallback {
    public final SearchQueryListener listener;

    public SuggestionCallback(SearchQueryListener listener) {
        this.listener = listener;
    }

    public void onSuggestions(List suggestions) {
        SearchSuggestionsEvent event = new SearchSuggestionsEvent();
        event.suggestions = suggestions;
        EventDispatcher.getDefault().post(event);
    }
}
