/*
 * Writes the value's text through GraphQuery.appendQuoted, then appends first and second unchanged
 * to the caller's builder.
 */
package com.appsflyer.internal;

import app.graphql.GraphQuery;

/** Query-text helper: appends the value quoted, then the two strings. */
public final class QuotedValue {
    public static void append(Object value, StringBuilder sb, String first, String second) {
        // A null value throws NullPointerException at toString before anything is appended.
        GraphQuery.appendQuoted(sb, value.toString());
        sb.append(first).append(second);
    }
}
