/*
 * Writes a media selection straight into the query builder. It asks for the content type, the alt
 * text and the preview image's url, and for videos the url and MIME type of each source.
 */
package app.definitions;

import com.shopify.buy3.Storefront;

/** A product media item: its type, alt text and preview image, and a video's sources. */
public final class MediaDefinition {
    public static final MediaDefinition INSTANCE = new MediaDefinition();

    public void define(Storefront.MediaQuery media) {
        media.addField("mediaContentType");
        media.addField("alt");
        media.addField("previewImage");
        // These braces wrap the ImageQuery's url as the sub-selection of previewImage.
        media.builder.append('{');
        new Storefront.ImageQuery(media.builder).url();
        media.builder.append('}');
        media.addField("... on Video");
        media.builder.append("{sources{url,mimeType}}");
    }
}
