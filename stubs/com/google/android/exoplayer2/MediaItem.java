// Stand-in for ExoPlayer's MediaItem: the media's address.
package com.google.android.exoplayer2;

public final class MediaItem {
    /**
     * ExoPlayer's MediaItem has no public uri field; it keeps the URI in its localConfiguration.
     */
    public final String uri;

    private MediaItem(String uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(String uri) {
        return new MediaItem(uri);
    }
}
