/*
 * Downloads a URL to a file on the SDK's executor, copying over any existing file. Only a download
 * that completes calls the callback, and it does so on that executor's thread.
 */
package app.download;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.sdk.Sdk;

/** A file download on the SDK's executor; its Callback hears where the file landed (not on a failure). */
public class DownloadTask {
    private final String url;
    private final File file;
    private final Callback callback;

    public DownloadTask(String url, File file, Callback callback) {
        this.url = url;
        this.file = file;
        this.callback = callback;
    }

    public void execute() {
        Sdk.getExecutor().execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                // A failure is swallowed, and the callback never hears of it.
                return;
            }
            callback.onDownloaded(file);
        });
    }

    public interface Callback {
        void onDownloaded(File file);
    }
}
