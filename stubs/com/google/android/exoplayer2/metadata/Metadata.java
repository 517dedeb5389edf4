// Stand-in for ExoPlayer's Metadata (type only).
package com.google.android.exoplayer2.metadata;

public class Metadata {
}
