package app.shared;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.UUID;

/** Images attached to a share call, each served under its own content url. */
public class AttachmentStore {
    public static class Attachment {
        public final UUID callId;
        public final Bitmap bitmap;
        public final Uri uri;
        public final String attachmentUrl;

        public Attachment(UUID callId, Bitmap bitmap, Uri uri) {
            this.callId = callId;
            this.bitmap = bitmap;
            this.uri = uri;
            this.attachmentUrl = "content://app.attachments/" + callId + "/" + UUID.randomUUID();
        }
    }
}
