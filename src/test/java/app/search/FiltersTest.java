package app.search;

import static app.search.SearchTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.matkit.base.R;
import com.matkit.base.activity.CommonFiltersActivity;
import com.matkit.base.activity.CommonSearchFilterActivity;
import com.matkit.base.fragment.filters.FilterCategoriesFragment;
import com.matkit.base.fragment.filters.FilterColorTypeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import app.data.FilterItem;
import app.shop.bus.EventDispatcher;
import app.shop.model.LineItem;
import app.shop.tasks2.UserStore;
import io.realm.n0_2;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
    private static CommonFiltersActivity open(String categoryId) {
        return Robolectric.buildActivity(CommonFiltersActivity.class, new Intent().putExtra("categoryId", categoryId)
                .putExtra("filterType", "Dresses").putExtra("sortType", "TITLE")).setup().get();
    }

    /** The category loads, its filter runs again: products and filters are stored, the selection rebuilt. */
    @Test
    public void categoryFilterResults() throws Exception {
        CommonFiltersActivity screen = open("gid://shopify/Collection/1");
        await(() -> !screen.products.isEmpty());
        app.basket.Ui.labelled(screen);
        assertEquals("Summer", UserStore.findCategory("1").getName());
        assertEquals(1, screen.products.size());
        assertEquals(2, screen.filters.size());
        assertEquals(Boolean.FALSE, screen.filterFlag);
        // Filtering again rebuilds the selection and redraws the list.
        FilterCategoriesFragment categories = (FilterCategoriesFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        FilterItem shirts = new FilterItem();
        shirts.name = "Shirts";
        screen.selectedFilters.add(shirts);
        categories.refreshList();
        screen.products.clear();
        categories.applyFilter(categories.filterQuery);
        await(() -> !screen.products.isEmpty());
        assertTrue(screen.selectedFilters.isEmpty());
        assertEquals("", categories.listView.getText().toString());
        // An unknown category loads nothing.
        CommonFiltersActivity unknown = open("gid://shopify/Collection/99");
        await(() -> false);
        assertTrue(unknown.products.isEmpty());
    }

    /** Categories and chosen filter values show A to Z in Turkish order; clear empties the filters and colours; back leaves. */
    @Test
    public void sortClearAndBack() {
        List<LineItem> saved = new ArrayList<>();
        for (String name : new String[] {"Şapkalar", "Saatler", "Çantalar", "Ayakkabı"}) {
            LineItem category = new LineItem();
            category.id = category.name = name;
            saved.add(category);
        }
        UserStore.saveItems(saved);
        CommonFiltersActivity screen = open("gid://shopify/Collection/1");
        FilterCategoriesFragment categories = (FilterCategoriesFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        for (String name : new String[] {"şal", "Sandalet", "çizme", "Ceket"}) {
            FilterItem value = new FilterItem();
            value.name = name;
            screen.selectedFilters.add(value);
        }
        categories.refreshList();
        assertTrue(categories.categoryView.getText().toString().startsWith("Ayakkabı\nÇantalar\nSaatler\n"));
        assertTrue(categories.categoryView.getText().toString().endsWith("\nŞapkalar"));
        assertEquals("Ceket\nçizme\nSandalet\nşal", categories.listView.getText().toString());
        ((ViewGroup) categories.getView()).getChildAt(0).performClick();
        assertEquals("", categories.listView.getText().toString());
        FilterColorTypeFragment colours = (FilterColorTypeFragment) screen.getSupportFragmentManager().getFragments().get(1);
        colours.selectedColors.add("Red");
        colours.recyclerView.getAdapter().notifyDataSetChanged();
        ((ViewGroup) colours.getView()).getChildAt(0).performClick();
        assertEquals(0, colours.recyclerView.getAdapter().getItemCount());
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
        saved.forEach(n0_2.b0()::delete);
    }

    /** The filter button posts the mode (category when categories are chosen); the switch posts it 100 ms later. */
    @Test
    public void filterMode() {
        CommonSearchFilterActivity screen = Robolectric.buildActivity(CommonSearchFilterActivity.class).setup().get();
        SearchTest.Events bus = new SearchTest.Events();
        EventDispatcher.getDefault().register(bus);
        screen.filterButton.performClick();
        screen.selectedCategories.add("Summer");
        screen.filterButton.performClick();
        screen.itemCountText.setText("2 items");
        screen.filterToggle.setChecked(true);
        assertEquals(List.of("SEARCH", "CATEGORY"), bus.got);
        Intent filters = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonFiltersActivity.class.getName(), filters.getComponent().getClassName());
        assertEquals("CATEGORY", filters.getStringExtra("filterType"));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(List.of("SEARCH", "CATEGORY", "CATEGORY"), bus.got);
        assertEquals("", screen.itemCountText.getText().toString());
        EventDispatcher.getDefault().unregister(bus);
    }
}
