/*
 * Bundles a ZXing decode result with the camera frame it was read from. Frame adds the format and
 * rotation to Raw, which holds the image bytes and their dimensions.
 */
package app.barcode;

import com.google.zxing.Result;

/** A decoded barcode with the camera frame it was read from. */
public class ScanData {
    public final Frame frame;
    public final Result result;

    public ScanData(Frame frame, Result result) {
        this.frame = frame;
        this.result = result;
    }

    /** The camera frame: YUV data, its image format and its rotation in degrees. */
    public static class Frame {
        public final Raw raw;
        public final int format;
        public final int rotation;

        public Frame(Raw raw, int format, int rotation) {
            this.raw = raw;
            this.format = format;
            this.rotation = rotation;
        }
    }

    /**
     * The width and height are fixed when the object is built and can only be read, through
     * width() and height().
     */
    public static class Raw {
        public final Object bytes;
        private final int width;
        private final int height;

        public Raw(byte[] bytes, int width, int height) {
            this.bytes = bytes;
            this.width = width;
            this.height = height;
        }

        public int width() {
            return width;
        }

        public int height() {
            return height;
        }
    }
}
