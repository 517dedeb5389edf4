// Stand-in for an ExoPlayer value class (shortened name; type only).
package com.google.android.exoplayer2;

public class t_2 {
}
