/*
 * Writes the four values with no separators; for example ('(', "a", ':', "b") adds "(a:b".
 */
package androidx.constraintlayout.core.state;

/** Query-text helper: appends the four values in order. */
public final class CharNameCharName {
    public static void append(StringBuilder sb, char c1, String first, char c2, String second) {
        sb.append(c1).append(first).append(c2).append(second);
    }
}
