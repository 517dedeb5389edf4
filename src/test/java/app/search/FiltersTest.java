/*
 * Exercises the filter screen alone and as opened from a product list. Choosing a type and a
 * colour narrows the list, and each tab's clear control restores it. Chosen values are sorted in
 * Turkish order, and the list's filter controls post mode events. When one screen is built from
 * another's captured intent, the filter result is handed back by hand, because Robolectric does
 * not route results between activities built separately. Polling goes through SearchTest.await,
 * which drains the main looper while background loads finish.
 */
package app.search;

import static app.search.SearchTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.matkit.base.R;
import com.matkit.base.activity.CommonFiltersActivity;
import com.matkit.base.activity.CommonSearchFilterActivity;
import com.matkit.base.fragment.AllCollectionType3Fragment;
import com.matkit.base.fragment.filters.FilterCategoriesFragment;
import com.matkit.base.fragment.filters.FilterColorTypeFragment;
import com.matkit.theme1.activity.Theme1MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import app.StartTest;
import app.data.FilterItem;
import app.shop.bus.EventDispatcher;
import app.shop.model.LineItem;
import app.shop.tasks2.UserStore;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
    /**
     * The sort type is always TITLE here; only the category id and the preselected type vary.
     */
    private static CommonFiltersActivity open(String categoryId, String filterType) {
        return Robolectric.buildActivity(CommonFiltersActivity.class, new Intent().putExtra("categoryId", categoryId)
                .putExtra("filterType", filterType).putExtra("sortType", "TITLE")).setup().get();
    }

    private static FilterCategoriesFragment categories(CommonFiltersActivity screen) {
        // Assumes the categories tab is the fragment in the container; the cast fails otherwise.
        return (FilterCategoriesFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The list's filter button opens the filters for its category; once they arrived, back hands their choice to the list. */
    private static CommonFiltersActivity filters(CommonSearchFilterActivity list) throws Exception {
        // The click only records an intent, so the filter screen is built from it. filterFlag
        // stays null until the filters have arrived, which is what the wait relies on.
        list.filterButton.performClick();
        CommonFiltersActivity screen = Robolectric.buildActivity(CommonFiltersActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> screen.filterFlag != null);
        return screen;
    }

    private static void back(CommonSearchFilterActivity list, CommonFiltersActivity screen) {
        // receiveResult hands the back press's result code and data to the list, as the framework
        // would for a started-for-result screen. The filter screen's own intent serves as the
        // request.
        screen.backButton.performClick();
        shadowOf(list).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** From a collection's "see all": its one category, types and colours are listed; a type and a colour (marked) narrow the list, "Clear" restores it. */
    @Test
    public void chosenTypeNarrowsTheCollectionAndClearRestoresIt() throws Exception {
        Theme1MainActivity main = StartTest.start();
        // Start-up loads the home layout asynchronously, so the collection tile and its title are
        // awaited before tapping.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AllCollectionType3Fragment);
        AllCollectionType3Fragment tile = (AllCollectionType3Fragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        await(() -> tile.titleText.length() > 0);
        ((ViewGroup) tile.getView()).getChildAt(1).performClick();
        CommonSearchFilterActivity list = Robolectric.buildActivity(CommonSearchFilterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> list.list.adapter.getItemCount() == 2);
        CommonFiltersActivity screen = filters(list);
        assertEquals("Summer", categories(screen).categoryView.getText().toString());
        assertEquals(2, screen.colourTab.recyclerView.getAdapter().getItemCount());
        // Child 1 of the values row holds "Dresses".
        Button dresses = (Button) categories(screen).valuesView.getChildAt(1);
        assertEquals("Dresses", dresses.getText().toString());
        dresses.performClick();
        // The first colour row is Red, as the check on reopening shows.
        screen.colourTab.recyclerView.getChildAt(0).performClick();
        back(list, screen);
        // With the type and colour chosen, two products drop to one.
        await(() -> list.list.adapter.getItemCount() == 1);
        assertEquals("Summer Dress", ((TextView) list.list.recyclerView.getChildAt(0)).getText().toString());
        CommonFiltersActivity again = filters(list);
        assertEquals("Dresses", categories(again).listView.getText().toString());
        // A chosen colour is marked by the " ✓" suffix.
        assertEquals("Red ✓", ((TextView) again.colourTab.recyclerView.getChildAt(0)).getText().toString());
        ((ViewGroup) categories(again).getView()).getChildAt(0).performClick();
        back(list, again);
        await(() -> list.list.adapter.getItemCount() == 1);
        again = filters(list);
        ((ViewGroup) again.colourTab.getView()).getChildAt(0).performClick();
        back(list, again);
        await(() -> list.list.adapter.getItemCount() == 2);
        assertTrue(list.selectedCategories.isEmpty());
    }

    /** The category loads, its filter runs for the type it was opened with: products and filters are stored, that type stays chosen. */
    @Test
    public void categoryFilterResults() throws Exception {
        CommonFiltersActivity screen = open("gid://shopify/Collection/1", "Dresses");
        await(() -> !screen.products.isEmpty());
        app.basket.Ui.labelled(screen);
        assertEquals("Summer", UserStore.findCategory("gid://shopify/Collection/1").getName());
        assertEquals(1, screen.products.size());
        assertEquals(3, screen.filters.size());
        // filterFlag reads FALSE once this category's filter has run, and the opening type
        // "Dresses" is shown as chosen.
        assertEquals(Boolean.FALSE, screen.filterFlag);
        assertEquals("Dresses", categories(screen).listView.getText().toString());
        // An unknown category loads nothing.
        CommonFiltersActivity unknown = open("gid://shopify/Collection/99", null);
        // The supplier never turns true, so this always waits the full 300 rounds of about 10 ms,
        // giving a load time to arrive before emptiness is asserted.
        await(() -> false);
        assertTrue(unknown.products.isEmpty());
    }

    /** Categories and chosen filter values show A to Z in Turkish order; clear empties the filters and colours; back leaves. */
    @Test
    public void sortClearAndBack() {
        List<LineItem> saved = new ArrayList<>();
        // The names start with S, Ş, Ç and A. Plain code-point order would put Ç (U+00C7) and Ş
        // (U+015E) after every ASCII letter, whereas Turkish order gives Ayakkabı, Çantalar,
        // Saatler, Şapkalar.
        for (String name : new String[] {"Şapkalar", "Saatler", "Çantalar", "Ayakkabı"}) {
            LineItem category = new LineItem();
            category.id = category.name = name;
            saved.add(category);
        }
        // The id is set equal to the name so each saved category is distinct.
        UserStore.saveItems(saved);
        CommonFiltersActivity screen = open("gid://shopify/Collection/1", null);
        FilterCategoriesFragment categories = categories(screen);
        for (String name : new String[] {"şal", "Sandalet", "çizme", "Ceket"}) {
            FilterItem value = new FilterItem();
            value.name = name;
            screen.selectedFilters.add(value);
        }
        // The values are added straight to selectedFilters, so the list must be redrawn to show
        // them.
        categories.refreshList();
        // Only the start and end are checked, because other stored category names may sort in
        // between.
        assertTrue(categories.categoryView.getText().toString().startsWith("Ayakkabı\nÇantalar\nSaatler\n"));
        assertTrue(categories.categoryView.getText().toString().endsWith("\nŞapkalar"));
        // The comparison ignores case: lowercase "çizme" sits between "Ceket" and "Sandalet", not
        // after every capital.
        assertEquals("Ceket\nçizme\nSandalet\nşal", categories.listView.getText().toString());
        ((ViewGroup) categories.getView()).getChildAt(0).performClick();
        assertEquals("", categories.listView.getText().toString());
        FilterColorTypeFragment colours = screen.colourTab;
        colours.selectedColors.add("Red");
        ((ViewGroup) colours.getView()).getChildAt(0).performClick();
        assertTrue(colours.selectedColors.isEmpty());
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
        // Each saved category is passed to the default Realm's delete after the assertions.
        saved.forEach(Realm.getDefaultInstance()::delete);
    }

    /** The filter button posts the mode (category when categories are chosen); the switch posts it 100 ms later. */
    @Test
    public void filterMode() {
        CommonSearchFilterActivity screen = Robolectric.buildActivity(CommonSearchFilterActivity.class).setup().get();
        SearchTest.Events bus = new SearchTest.Events();
        EventDispatcher.getDefault().register(bus);
        // With no categories chosen, the button posts SEARCH. After "Summer" is added, it posts
        // CATEGORY and opens the filters with "Summer" as the type.
        screen.filterButton.performClick();
        screen.selectedCategories.add("Summer");
        screen.filterButton.performClick();
        screen.itemCountText.setText("2 items");
        // The switch's post is delayed, so only two modes have arrived when they are checked next.
        screen.filterToggle.setChecked(true);
        assertEquals(List.of("SEARCH", "CATEGORY"), bus.got);
        Intent filters = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonFiltersActivity.class.getName(), filters.getComponent().getClassName());
        assertEquals("Summer", filters.getStringExtra("filterType"));
        // Advancing the main looper by 100 ms runs the delayed post, which adds a third CATEGORY
        // and clears the item count.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(List.of("SEARCH", "CATEGORY", "CATEGORY"), bus.got);
        assertEquals("", screen.itemCountText.getText().toString());
        // Unregistering keeps the shared dispatcher from feeding this collector in later tests.
        EventDispatcher.getDefault().unregister(bus);
    }
}
