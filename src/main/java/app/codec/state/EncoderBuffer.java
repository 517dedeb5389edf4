/*
 * Carries the mutable state of one encoding run. Encoders read through nextChar, step position
 * themselves, append codewords with writeChar and call markEnd to size the symbol. input is always
 * the String given to the constructor, which is why every read casts it.
 */
package app.codec.state;

import app.codec.CodecTable;

/**
 * State of one Data Matrix encoding run: the input, the read position, the codewords written so
 * far, the symbol they need (table) and the mode an encoder asks to switch to (status, -1 none).
 */
public class EncoderBuffer {
    public final Object input;
    public int position;
    public int status = -1;
    public Object table;
    public final StringBuilder codewords = new StringBuilder();

    public EncoderBuffer(String input) {
        this.input = input;
    }

    public boolean hasMore() { return position < ((String) input).length(); }

    /**
     * Does not advance; past the end charAt throws StringIndexOutOfBoundsException, so check
     * hasMore first.
     */
    public char nextChar() { return ((String) input).charAt(position); }

    public void writeChar(char codeword) { codewords.append(codeword); }

    /** The number of codewords written so far. */
    public int getCodewordCount() { return codewords.length(); }

    /** The number of input characters not yet read. */
    public int getRemainingCharacters() { return ((String) input).length() - position; }

    /** Picks the smallest symbol for the codewords written, if the current one is too small. */
    public void markEnd() {
        // The symbol only grows: with capacity 8, writing 10 codewords looks up a new symbol for
        // 10, while 6 codewords keep the table.
        if (table == null || getCodewordCount() > ((CodecTable) table).dataCapacity) {
            table = CodecTable.forCodewords(getCodewordCount());
        }
    }
}
