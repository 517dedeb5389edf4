/*
 * Writes the four values with no separators; for example ("a", ':', "b", ',') adds "a:b,".
 */
package androidx.constraintlayout.core.state;

/** Query-text helper: appends the four values in order. */
public final class NameCharNameChar {
    public static void append(StringBuilder sb, String first, char c1, String second, char c2) {
        sb.append(first).append(c1).append(second).append(c2);
    }
}
