// Stand-in for a string helper of the Facebook SDK's build.
package com.facebook.login;

public class StringAppender {
    /** Appends the arguments in order. */
    public static void append(StringBuilder sb, String s1, char c1, char c2, String s2) {
        sb.append(s1).append(c1).append(c2).append(s2);
    }
}
