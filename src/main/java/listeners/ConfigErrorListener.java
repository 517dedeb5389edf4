/*
 * A contract for failed config steps, which receives the loader, the error, the attempt number and
 * a retry callback.
 */
package listeners;

import app.shop.tasks.ConfigCallback;
import app.shop.tasks.ConfigLoader;

/** Told that a start-up config step failed; answering through the callback (e.g. Retry) reloads. */
public interface ConfigErrorListener {
    void onError(ConfigLoader loader, Exception error, int attempt, ConfigCallback retry);
}
