// Stand-in for a string helper the Facebook SDK's build outlined (shortened name).
package com.facebook.login;

public class m_2 {
    /** Appends the arguments in order. */
    public static void a(StringBuilder sb, String s1, char c1, char c2, String s2) {
        sb.append(s1).append(c1).append(c2).append(s2);
    }
}
