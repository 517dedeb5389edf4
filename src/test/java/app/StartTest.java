package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.matkit.MatkitApplication;
import com.matkit.base.R;
import com.matkit.theme1.activity.Theme1MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherLoadsConfigAndShowsMenu() {
        assertEquals("OK", RuntimeEnvironment.getApplication().getString(R.string.button_title_ok));
        Theme1MainActivity main = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(main.menuItems.isEmpty());
    }
}
