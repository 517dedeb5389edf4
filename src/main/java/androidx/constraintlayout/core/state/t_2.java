package androidx.constraintlayout.core.state;

/** Query-text helper: appends the three values in order. */
public final class t_2 {
    public static void a(StringBuilder sb, char c1, String name, char c2) {
        sb.append(c1).append(name).append(c2);
    }
}
