package app.definitions;

import com.shopify.buy3.b_2;

/** A product media item: its type, alt text and preview image, and a video's sources. */
public final class MediaDefinition {
    public static final MediaDefinition INSTANCE = new MediaDefinition();

    public void define(b_2.w6_2 media) {
        media.addField("mediaContentType");
        media.addField("alt");
        media.addField("previewImage");
        media.a.append('{');
        new b_2.u5_2(media.a).d();
        media.a.append('}');
        media.addField("... on Video");
        media.a.append("{sources{url,mimeType}}");
    }
}
