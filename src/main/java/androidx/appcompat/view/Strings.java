/*
 * Joins two strings with plain concatenation, so a null argument appears as the text "null".
 */
package androidx.appcompat.view;

/** String helper of the query writers. */
public final class Strings {
    /** Joins the two strings, e.g. ("Already specified argument ", "first"). */
    public static String concat(String first, String second) {
        return first + second;
    }
}
