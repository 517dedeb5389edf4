/*
 * Serves the photos of a share call as JSON while keeping their attachments per call id. toJson
 * maps each photo through a CallbackDispatcher that holds the call id and a fresh list, then
 * stores that same list under the call id. Each Attachment gets its own content url under the
 * call's id.
 */
package app.shared;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.share.model.SharePhoto;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.dispatch3.CallbackDispatcher;

/** Images attached to a share call, each served under its own content url. */
public class AttachmentStore {
    /**
     * One list per call id; a ConcurrentHashMap, so calls may be stored and read from different
     * threads.
     */
    public static final Map<UUID, List<Attachment>> attachments = new ConcurrentHashMap<>();

    /** The call's photos as JSON ({"url": ...}); their images are kept as the call's attachments. */
    public static JSONArray toJson(UUID callId, List<SharePhoto> photos) {
        ArrayList<Attachment> added = new ArrayList<>();
        // The dispatcher gets the very list stored below, so anything it adds while mapping
        // becomes the call's attachments; photos it maps to null are left out of the JSON.
        JSONArray json = new JSONArray(Utils.map(photos, new CallbackDispatcher(callId, added)));
        // A second call with the same id replaces the earlier list.
        attachments.put(callId, added);
        return json;
    }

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
