package androidx.appcompat.view;

/** String helper of the query writers. */
public final class a_2 {
    /** Joins the two strings, e.g. ("Already specified argument ", "first"). */
    public static String a(String first, String second) {
        return first + second;
    }
}
