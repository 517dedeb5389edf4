package app.video;

/** Size of a video. */
public class VideoDimensions {
}
