package app.codec;

import com.google.zxing.datamatrix.encoder.SymbolInfo;

/** The Data Matrix symbol chosen for the data: bits is how many data codewords it holds. */
public class CodecTable {
    /** A step of the event transport that turns one value into the next. */
    public interface Listener {
        Object apply(Object value);
    }

    public final int bits;

    public CodecTable(int bits) {
        this.bits = bits;
    }

    /** The smallest symbol that holds the given number of data codewords. */
    public static CodecTable forCodewords(int codewords) {
        return new CodecTable(SymbolInfo.lookup(codewords).getDataCapacity());
    }
}
