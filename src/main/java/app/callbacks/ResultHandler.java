/*
 * Finishes or fails the config loader that the callback belongs to, depending only on success.
 */
package app.callbacks;

import app.shop.tasks.ResultCallback;
import app.shop.tasks.ConfigLoader;

/**
 * The social media settings of the start-up config are stored: the config step finishes; a
 * failure is reported as a load error.
 */
public class ResultHandler implements ResultCallback {
    public final ConfigLoader.ConfigCallback callback;

    public ResultHandler(ConfigLoader.ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        if (success) {
            ConfigLoader.finishConfig(callback.loader);
        } else {
            // The reported exception is created here and carries no message.
            ConfigLoader.onLoadError(callback.loader, new Exception(), 0);
        }
    }
}
