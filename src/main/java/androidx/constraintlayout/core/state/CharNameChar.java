/*
 * Writes c1, name and c2 back to back; for example ('{', "id", '}') adds "{id}".
 */
package androidx.constraintlayout.core.state;

/** Query-text helper: appends the three values in order. */
public final class CharNameChar {
    public static void append(StringBuilder sb, char c1, String name, char c2) {
        sb.append(c1).append(name).append(c2);
    }
}
