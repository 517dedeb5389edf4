/*
 * Checks that the launcher lists the showcase sections from the app server's data in the same
 * order, and that an empty showcase gives no menu items and no fragment.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.matkit.MatkitApplication;
import com.matkit.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.models.MenuEntry;

@RunWith(RobolectricTestRunner.class)
public class ShowcaseTest {
    @Test
    public void launcherListsTheShowcaseSectionsAndAnEmptyShowcaseNone() {
        Shop.start();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < Shop.main.menuList.getAdapter().getCount(); i++) {
            Object item = Shop.main.menuList.getAdapter().getItem(i);
            // Rows that are not MenuEntry are the titles themselves.
            titles.add(item instanceof MenuEntry ? ((MenuEntry) item).getMenuId() : (String) item);
        }
        List<String> sections = new ArrayList<>();
        for (JsonElement item : MatkitApplication.instance.apiClient.data.getAsJsonArray("showcase")) {
            sections.add(item.getAsJsonObject().get("title").getAsString());
        }
        assertEquals(sections, titles);
        assertEquals("News", titles.get(2));

        // Replacing the array in place means the next start reads an empty showcase.
        MatkitApplication.instance.apiClient.data.add("showcase", new JsonArray());
        Shop.start();
        assertEquals(0, Shop.main.menuItems.size());
        assertNull(Shop.main.getSupportFragmentManager().findFragmentById(R.id.container));
    }
}
