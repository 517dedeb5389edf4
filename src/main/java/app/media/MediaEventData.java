package app.media;

/** Load data of a media event. */
public class MediaEventData {
}
