package app.definitions;

import com.shopify.buy3.Storefront;

/** A product media item: its type, alt text and preview image, and a video's sources. */
public final class MediaDefinition {
    public static final MediaDefinition INSTANCE = new MediaDefinition();

    public void define(Storefront.MediaQuery media) {
        media.addField("mediaContentType");
        media.addField("alt");
        media.addField("previewImage");
        media.a.append('{');
        new Storefront.ImageQuery(media.a).url();
        media.a.append('}');
        media.addField("... on Video");
        media.a.append("{sources{url,mimeType}}");
    }
}
