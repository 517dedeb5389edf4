/*
 * Shared helpers for the query-text writers. addField appends comma-separated field names into the
 * StringBuilder this instance was given, and appendQuoted writes an escaped string literal into
 * any builder. Several writers can share one StringBuilder, while each instance keeps its own
 * first-field state.
 */
package app.graphql;

/** Base of the query-text builders: each one writes its field selection into a shared StringBuilder. */
public abstract class GraphQuery<T> {
    public final StringBuilder builder;
    /**
     * This flag is per instance, so a nested selection written through a new instance starts
     * without a leading comma.
     */
    private boolean first = true;

    protected GraphQuery(StringBuilder query) {
        this.builder = query;
    }

    /** Writes a field name, with a comma before every field of this selection but the first. */
    public void addField(String name) {
        if (!first) builder.append(',');
        // The flag is cleared after the check, so only the first call skips the comma. For
        // example, addField("id") then addField("title") writes "id,title".
        first = false;
        builder.append(name);
    }

    /** Writes the value as a GraphQL string literal. */
    public static void appendQuoted(StringBuilder sb, String value) {
        sb.append('"');
        // Quote, backslash, newline, carriage return and tab get their short escapes. Any other
        // character below 0x20 becomes a backslash, a u and four lowercase hex digits; for
        // example, 0x1f gives 001f after the u. All other characters, non-ASCII included, are
        // copied unchanged.
        for (char c : value.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c)); else sb.append(c);
            }
        }
        sb.append('"');
    }
}
