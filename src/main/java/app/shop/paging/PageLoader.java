/*
 * Asks for the next page of a list when it is scrolled down to its end, once per page. loaded is
 * the gate: onScrolled closes it before calling loadNext, and only setLoaded(true) opens it again.
 */
package app.shop.paging;

import androidx.recyclerview.widget.RecyclerView;

import app.shop.tasks2.ResultListener;

/**
 * Scroll listener of a paged list: near the end of the list it asks for the next page once, and
 * asks again only after setLoaded(true) reports that page's arrival.
 */
public class PageLoader extends RecyclerView.OnScrollListener implements ResultListener {
    public final Runnable loadNext;
    /**
     * Starts true so the first scroll to the end can load a page.
     */
    public boolean loaded = true;

    public PageLoader(Runnable loadNext) {
        this.loadNext = loadNext;
    }

    @Override
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Only downward scrolls (dy > 0) count, and only when the list cannot scroll further down.
        if (loaded && dy > 0 && !view.canScrollVertically(1)) {
            // Cleared before loadNext runs, so scroll events during the load do not ask again; if
            // setLoaded(true) never comes, no further page is asked for.
            loaded = false;
            loadNext.run();
        }
    }
}
