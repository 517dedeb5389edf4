/*
 * Base of the encoders that pack three values per group. A subclass maps chars to values with
 * encodeChar, drives a whole run in encode and closes it in finish. emitGroup packs each full
 * group of three values into two codewords.
 */
package app.codec;

import app.codec.state.EncoderBuffer;

/**
 * A Data Matrix encoder for one encodation mode that packs the input in groups of three values
 * (C40/Text/X12 style).
 */
public abstract class BaseEncoder {
    public abstract void encode(EncoderBuffer context);

    /** Appends the values for c to buffer and returns how many were appended. */
    public abstract int encodeChar(char c, StringBuilder buffer);

    /** Ends the mode once the input runs out or another mode is chosen. */
    public abstract void finish(EncoderBuffer context, StringBuilder buffer);

    public abstract int getGroupSize();

    /**
     * Writes the first three values of buffer as two codewords (1600*v1 + 40*v2 + v3 + 1, high byte
     * first) and removes them from buffer.
     */
    public static void emitGroup(EncoderBuffer context, StringBuilder buffer) {
        // Values 16, 11 and 3 give 25600 + 440 + 3 + 1 = 26044, written as 101 and 188; buffer
        // must hold at least three values.
        int v = 1600 * buffer.charAt(0) + 40 * buffer.charAt(1) + buffer.charAt(2) + 1;
        context.writeChar((char) (v / 256));
        context.writeChar((char) (v % 256));
        buffer.delete(0, 3);
    }
}
