package app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.matkit.base.R;
import com.matkit.base.activity.CommonSearchFilterActivity;
import com.matkit.base.fragment.BaseListFragment;


import org.junit.Test;
import org.robolectric.Robolectric;

public class ProductListTest extends CatalogTest {
    private static BaseListFragment open(Intent intent) {
        intent.setClass(com.matkit.MatkitApplication.instance, CommonSearchFilterActivity.class);
        CommonSearchFilterActivity screen = Robolectric.buildActivity(CommonSearchFilterActivity.class, intent).setup().get();
        return (BaseListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void collectionPagesInAGridOrShowsEmpty() {
        pref("productPageSize", 1);
        pref("productLoadLimit", 1);
        BaseListFragment list = open(new Intent().putExtra("categoryId", "gid://shopify/Collection/1"));
        await(() -> list.adapter.getItemCount() == 1);
        assertEquals("Summer", list.getActivity().getTitle().toString());
        assertTrue(list.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(Boolean.TRUE, list.hasNextPage);
        list.pageLoader.onScrolled(list.recyclerView, 0, 10);
        await(() -> list.adapter.getItemCount() == 2);
        assertEquals(Boolean.FALSE, list.hasNextPage);
        list.pageLoader.onScrolled(list.recyclerView, 0, 10);
        await(() -> list.pageLoader.loaded);
        assertEquals(2, list.adapter.getItemCount());

        BaseListFragment unknown = open(new Intent().putExtra("categoryId", "gid://shopify/Collection/9"));
        await(() -> unknown.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unknown.progressBar.getVisibility());
    }
}
