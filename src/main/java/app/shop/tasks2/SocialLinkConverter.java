/*
 * Maps one configured account to a SocialLink, copying its type and url and recording the caller's
 * position unchanged.
 */
package app.shop.tasks2;

import io.swagger.client.model.SocialMediaAccountDto;

/** Turns a social media account of the configuration into the link the app shows. */
public final class SocialLinkConverter {
    /** A social media link: its place (1 or 2), network type, shown title and address. */
    public static class SocialLink {
        public int position;
        public String type, title, url;
    }

    public static SocialLink convert(SocialMediaAccountDto account, int position) {
        SocialLink link = new SocialLink();
        link.position = position;
        link.type = account.getType();
        // The title is the type text itself; no other title is looked up.
        link.title = account.getType();
        link.url = account.getUrl();
        return link;
    }
}
