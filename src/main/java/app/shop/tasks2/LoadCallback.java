/*
 * Stores the final social media settings as a page and then hands them to the next handler, so
 * loading can continue.
 */
package app.shop.tasks2;

import app.model.SocialMediaSettings;
import app.shop.tasks.ResultCallback;

/** The social media settings are final (translated or not): they are stored and loading goes on. */
public class LoadCallback implements ResultCallback {
    public final ResultCallback handler;
    public final SocialMediaSettings settings;

    public LoadCallback(ResultCallback handler, SocialMediaSettings settings) {
        this.handler = handler;
        this.settings = settings;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        onLoaded(success);
    }

    /**
     * translated is not read: the settings are always saved first, and handler is then told true
     * with the settings as its result.
     */
    public void onLoaded(boolean translated) {
        UserStore.savePage(settings);
        handler.onResult(true, settings);
    }
}
