/*
 * Exercises the product list fragment: paging through a collection and through a menu's list of
 * product ids, reordering from the sort dialog, list against grid layout, the empty state and the
 * launcher's see-all link. Paging is driven by calling the page loader's onScrolled directly, and
 * row binds a fresh view holder to read any position's text without scrolling the list.
 */
package app.catalog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matkit.base.R;
import com.matkit.base.fragment.AllCollectionType3Fragment;
import com.matkit.base.fragment.BaseListFragment;
import com.matkit.theme1.activity.Theme1MainActivity;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProductListTest extends CatalogTest {
    @Test
    public void collectionPagesInAGridOrShowsEmpty() {
        // With one product per page and one per load, collection 1's two products need two pages.
        pref("productPageSize", 1);
        pref("productLoadLimit", 1);
        BaseListFragment list = list(new Intent().putExtra("categoryId", "gid://shopify/Collection/1"));
        await(() -> list.adapter.getItemCount() == 1);
        assertEquals("Summer", list.getActivity().getTitle().toString());
        assertTrue(list.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(Boolean.TRUE, list.hasNextPage);
        // A downward scroll of 10 asks for the next page.
        list.pageLoader.onScrolled(list.recyclerView, 0, 10);
        await(() -> list.adapter.getItemCount() == 2);
        assertEquals(Boolean.FALSE, list.hasNextPage);
        // With no next page left, another scroll only marks the loader done and adds nothing.
        list.pageLoader.onScrolled(list.recyclerView, 0, 10);
        await(() -> list.pageLoader.loaded);
        assertEquals(2, list.adapter.getItemCount());

        // Collection 9 is unknown: the empty view shows and the progress bar is hidden.
        BaseListFragment unknown = list(new Intent().putExtra("categoryId", "gid://shopify/Collection/9"));
        await(() -> unknown.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unknown.progressBar.getVisibility());
    }

    private static String row(BaseListFragment list, int position) {
        // A holder created and bound by hand gives the text for any position, on screen or not;
        // its item view is read as a TextView.
        RecyclerView.ViewHolder holder = list.adapter.onCreateViewHolder(list.recyclerView, 0);
        list.adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView).getText().toString();
    }

    @Test
    public void menusListOfProductIdsPagesAndTheSortChoiceReordersAllProducts() throws InterruptedException {
        // The page size is set in the launcher settings, before fromMenu starts the launcher.
        app.StartTest.settings().addProperty("productPageSize", 1);
        BaseListFragment picks = list(fromMenu("Staff picks"));
        await(() -> picks.adapter.getItemCount() == 1);
        assertEquals("Staff picks", picks.getActivity().getTitle().toString());
        assertEquals(Boolean.TRUE, picks.hasNextPage);
        picks.pageLoader.onScrolled(picks.recyclerView, 0, 10);
        await(() -> picks.adapter.getItemCount() == 2);
        // The two pages keep the menu's order: shirt first, then tote bag.
        assertEquals("Classic T-Shirt", row(picks, 0));
        assertEquals("Canvas Tote Bag", row(picks, 1));

        app.StartTest.settings().addProperty("productPageSize", 20);
        app.StartTest.settings().addProperty("listMode", true);
        app.StartTest.settings().addProperty("predictiveSearch", false);
        // The launcher restarts with these settings, and its menu item 1 opens the list of all
        // products.
        Theme1MainActivity main = app.StartTest.start();
        shadowOf(main).clickMenuItem(1);
        BaseListFragment all = list(shadowOf(main).getNextStartedActivity());
        await(() -> all.adapter.getItemCount() == 6);
        assertEquals("Classic T-Shirt", row(all, 0));
        ((ViewGroup) all.getView()).getChildAt(4).performClick(); // Sort
        shadowOf(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(3); // Price: high to low
        // After sorting by price high to low, the dress leads and the tote bag is fourth of six.
        await(() -> all.adapter.getItemCount() == 6 && "Summer Dress".equals(row(all, 0)));
        assertEquals("Canvas Tote Bag", row(all, 3));
        // The new sort starts again from the first page.
        assertEquals(1, all.pageNumber);
        // listMode true gives a plain list rather than a grid.
        assertFalse(all.recyclerView.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void eachSortOrdersStaffPicks() throws InterruptedException {
        BaseListFragment picks = list(fromMenu("Staff picks"));
        await(() -> picks.adapter.getItemCount() == 2);
        // Each sort's expected first product; the second is the next entry, wrapping round, so
        // sort 3 expects the shirt then the tote bag. With two products the sorts alternate
        // between the two orders.
        String[] firsts = {"Canvas Tote Bag", "Classic T-Shirt", "Canvas Tote Bag", "Classic T-Shirt"};
        for (int sort = 0; sort < 4; sort++) {
            ((ViewGroup) picks.getView()).getChildAt(4).performClick(); // Sort
            shadowOf(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(sort);
            String first = firsts[sort], second = firsts[(sort + 1) % 4];
            // The two names are held in locals declared per round so the lambda can read them.
            await(() -> picks.adapter.getItemCount() == 2 && first.equals(row(picks, 0)) && second.equals(row(picks, 1)));
        }
    }

    @Test
    public void seeAllOpensTheCollectionUnderItsCategoryLabel() {
        Theme1MainActivity main = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        // Waits until the container holds the collection tile and its title has loaded.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AllCollectionType3Fragment
                && ((AllCollectionType3Fragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).titleText.length() > 0);
        AllCollectionType3Fragment tile = (AllCollectionType3Fragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("New in", tile.titleText.getText().toString());
        ((ViewGroup) tile.getView()).getChildAt(1).performClick();
        // The tile's second child is its see-all link, and the started intent carries the tile's
        // title.
        Intent seeAll = shadowOf(main).getNextStartedActivity();
        assertEquals("New in", seeAll.getStringExtra("title"));
        BaseListFragment list = list(seeAll);
        await(() -> list.adapter.getItemCount() == 2);
        // The list screen takes its title from the intent and lists the collection's two products.
        assertEquals("New in", list.getActivity().getTitle().toString());
    }
}
