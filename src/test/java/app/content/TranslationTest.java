/*
 * Checks translated content across collections, blog, product details and social links. Each test
 * starts the launcher, points translation at a local translator, and waits for "[de] " or "[tr] "
 * prefixes. Offline mode is shown to translate the collection title and blog through the service
 * address but not product names. A failing service keeps the original text.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.matkit.MatkitApplication;
import com.matkit.base.activity.DetailTabDescriptionActivity;
import com.matkit.base.fragment.AllCollectionType3Fragment;
import com.matkit.base.fragment.CommonBlogFragment;
import com.matkit.theme1.activity.Theme1ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.SocialMediaSettings;
import app.shop.tasks2.SocialLinkConverter;
import app.shop.tasks2.UserStore;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class TranslationTest {
    /**
     * Waits for both the title and at least one product row, since they load separately.
     */
    private static AllCollectionType3Fragment openCollection() throws Exception {
        Shop.tap("New in");
        AllCollectionType3Fragment tile = Shop.shown();
        Shop.await(() -> tile.titleText.length() > 0 && tile.productList.getChildCount() > 0);
        return tile;
    }

    @Test
    public void collectionAndItsProductsInTheChosenLanguage() throws Exception {
        Shop.start();
        Shop.translateTo("de", Shop.translator(false));
        AllCollectionType3Fragment tile = openCollection();
        assertEquals("[de] New in", tile.titleText.getText().toString());
        assertEquals("[de] Classic T-Shirt", Shop.text(tile.productList, 0));
        assertEquals("[de] Summer Dress", Shop.text(tile.productList, 1));
        // The translated collection name is also what gets stored.
        assertEquals("[de] New in", UserStore.findCategory("gid://shopify/Collection/1").getName());
    }

    @Test
    public void offlineTranslatesCollectionsThroughTheServiceAddressAndAFailureKeepsTheText() throws Exception {
        Shop.start();
        Shop.translateTo("tr", Shop.translator(false));
        MatkitApplication.instance.preferences.edit().putBoolean("offline", true).commit();
        // Offline, the title gets "[tr] New in" while the first product keeps "Classic T-Shirt".
        AllCollectionType3Fragment tile = openCollection();
        assertEquals("[tr] New in", tile.titleText.getText().toString());
        assertEquals("Classic T-Shirt", Shop.text(tile.productList, 0));
        Shop.tap("News");
        CommonBlogFragment blog = Shop.shown();
        Shop.await(() -> blog.articleList.getChildCount() > 0);
        assertEquals("[tr] Summer collection is here", Shop.text(blog.articleList, 0));

        // Switching to a failing service and back online leaves both title and product names
        // untranslated.
        Shop.translateTo("tr", Shop.translator(true));
        MatkitApplication.instance.preferences.edit().putBoolean("offline", false).commit();
        tile = openCollection();
        assertEquals("New in", tile.titleText.getText().toString());
        assertEquals("Classic T-Shirt", Shop.text(tile.productList, 0));
    }

    @Test
    public void productNameAndDescriptionTabInTheChosenLanguage() throws Exception {
        Shop.start();
        Shop.translateTo("de", Shop.translator(false));
        // This section starts a product detail activity, built here from the recorded intent.
        Shop.tap("Canvas bag");
        Intent open = shadowOf(Shop.main).getNextStartedActivity();
        Theme1ProductDetailActivity detail = Robolectric.buildActivity(Theme1ProductDetailActivity.class, open).setup().get();
        Shop.await(() -> detail.nameView.length() > 0);
        assertEquals("[de] Classic T-Shirt", detail.nameView.getText().toString());
        // The description tab is a separate activity that gets the translated description as the
        // "description" extra.
        detail.descriptionButton.performClick();
        Intent tab = shadowOf(detail).getNextStartedActivity();
        assertEquals("[de] A soft cotton tee.", tab.getStringExtra("description"));
        DetailTabDescriptionActivity description = Robolectric.buildActivity(DetailTabDescriptionActivity.class, tab).setup().get();
        app.basket.Ui.labelled(description);
        // Child 0 of the tab's column closes it.
        Shop.column(description.getWindow(), 0).performClick();
        assertTrue(description.isFinishing());
    }

    @Test
    public void socialLinksAtStartUpInTheChosenLanguage() throws Exception {
        // Clearing stored settings means they must be rebuilt at start-up, and with
        // directTranslation set before start() they are built translated.
        Realm.getDefaultInstance().delete(SocialMediaSettings.class);
        Shop.translateTo("de", Shop.translator(false));
        app.StartTest.settings().addProperty("directTranslation", true);
        Shop.start();
        // The "[" prefix marks a translated title; waiting on it avoids reading the untranslated
        // settings first stored.
        Shop.await(() -> settings() != null && ((SocialLinkConverter.SocialLink) settings().firstAccount).title.startsWith("["));
        assertEquals("[de] INSTAGRAM", ((SocialLinkConverter.SocialLink) settings().firstAccount).title);
    }

    /**
     * The predicate accepts any entry, so this is the first stored settings, or null if none exist
     * yet.
     */
    private static SocialMediaSettings settings() {
        return Realm.getDefaultInstance().findFirst(SocialMediaSettings.class, s -> true);
    }
}
