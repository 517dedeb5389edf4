/*
 * Encodes input in X12 mode. encode reads chars, maps each to one value through encodeChar and
 * packs every third value into two codewords with emitGroup. After each group it runs the
 * look-ahead and leaves the mode once another one is picked. finish then sizes the symbol, rewinds
 * past the values still buffered and may write the codeword 254.
 */
package app.codec;

import app.codec.state.EncoderBuffer;
import app.codec.util.ByteUtil;

/**
 * 每 3 个字符为一组的编码器
 */
public final class X12Encoder extends BaseEncoder {

    /**
     * Reads chars until input runs out or, after a full group, the look-ahead picks a mode other
     * than 3 (X12); position moves past each char before it is encoded.
     */
    @Override
    public void encode(EncoderBuffer context) {
        StringBuilder buffer = new StringBuilder();

        while (context.hasMore()) {
            char c = context.nextChar();
            // Advancing first means the look-ahead below starts at the char after this one.
            context.position++;

            encodeChar(c, buffer);

            // 每3个字符编码一次
            if ((buffer.length() % 3) == 0) {
                BaseEncoder.emitGroup(context, buffer);

                // The look-ahead runs only at group ends, so a mode change never splits a group of
                // three.
                int newMode = ByteUtil.lookAheadTest((String) context.input, context.position, 3);
                // Any mode but 3 stops the loop with status 0, leaving the rest to
                // finish().
                if (newMode != 3) {
                    context.status = 0;
                    break;
                }
            }
        }

        finish(context, buffer);
    }

    /**
     * Always appends exactly one value and returns 1. Digits map to 4..13 and letters to 14..39,
     * so 'C' gives 16 and '7' gives 11. Any other char outside the listed set goes to fail().
     */
    @Override
    public int encodeChar(char c, StringBuilder buffer) {
        if (c >= 'A' && c <= 'Z') {
            // A-Z 映射为从 14 开始的值
            buffer.append((char) (c - 'A' + 14));
        } else if (c >= '0' && c <= '9') {
            // 0-9 映射为从 4 开始的值
            buffer.append((char) (c - '0' + 4));
        } else if (c == ' ') {
            buffer.append((char) 3);
        } else if (c == '>') {
            buffer.append((char) 2);
        } else if (c == '*') {
            buffer.append((char) 1);
        } else if (c == '\r') {
            buffer.append((char) 0);
        } else {
            ByteUtil.fail(c);
            throw null;
        }

        return 1;
    }

    @Override
    public void finish(EncoderBuffer context, StringBuilder buffer) {
        context.markEnd();
        // markEnd has just set table to a symbol at least as large as the codewords written, so
        // spaceLeft is zero or more.
        int spaceLeft = ((CodecTable) context.table).dataCapacity - context.getCodewordCount();
        int cached = buffer.length();
        // Chars still cached in the buffer are not written here; position steps back by their
        // count, so 2 cached chars rewind it by 2.
        context.position -= cached;
        // 254 is skipped only when the remaining chars and the free codewords are equal and at
        // most 1, such as 1 and 1; 2 remaining chars always write it.
        if (context.getRemainingCharacters() > 1 || spaceLeft > 1 || context.getRemainingCharacters() != spaceLeft) {
            context.writeChar('\u00fe');
        }

        // Only a negative status is reset to 0.
        if (context.status < 0) {
            context.status = 0;
        }
    }

    @Override
    public int getGroupSize() {
        return 3;
    }
}
