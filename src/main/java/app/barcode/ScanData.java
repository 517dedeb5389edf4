package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultMetadataType;

import java.util.Map;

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

    /** What was read: text a, raw bytes b, format d and metadata e. */
    public static class Result {
        public final String a;
        public final byte[] b;
        public final BarcodeFormat d;
        public final Map<ResultMetadataType, Object> e;

        public Result(String a, byte[] b, BarcodeFormat d, Map<ResultMetadataType, Object> e) {
            this.a = a;
            this.b = b;
            this.d = d;
            this.e = e;
        }
    }
}
