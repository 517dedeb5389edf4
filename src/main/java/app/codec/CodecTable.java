/*
 * Wraps the data capacity of a Data Matrix symbol. forCodewords picks the symbol through ZXing's
 * SymbolInfo, and EncoderBuffer.markEnd uses it to grow the symbol as codewords pile up.
 */
package app.codec;

import com.google.zxing.datamatrix.encoder.SymbolInfo;

/** The Data Matrix symbol chosen for the data: dataCapacity is how many data codewords it holds. */
public class CodecTable {
    /** A step of the event transport that turns one value into the next. */
    public interface Listener {
        Object apply(Object value);
    }

    public final int dataCapacity;

    public CodecTable(int dataCapacity) {
        this.dataCapacity = dataCapacity;
    }

    /** The smallest symbol that holds the given number of data codewords. */
    public static CodecTable forCodewords(int codewords) {
        return new CodecTable(SymbolInfo.lookup(codewords).getDataCapacity());
    }
}
