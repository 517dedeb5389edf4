package app.catalog;

import com.matkit.MatkitApplication;
import com.shopify.buy3.GraphClient;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.realm.n0_2;

/** Fresh shop and store for each test; await() lets background answers reach the main thread. */
@RunWith(RobolectricTestRunner.class)
public abstract class CatalogTest {
    @Before
    public void freshShop() {
        GraphClient.reset();
        n0_2.b0().deleteAll();
    }

    static void pref(String key, int value) {
        MatkitApplication.instance.preferences.edit().putInt(key, value).apply();
    }

    static void await(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
