package app.download;

import java.io.File;

/** A file download; its Callback hears where the file landed. */
public interface DownloadTask {
    interface Callback {
        void onDownloaded(File file);
    }
}
