// Stand-in for ExoPlayer's MediaMetadata (type only).
package com.google.android.exoplayer2;

public class MediaMetadata {
}
