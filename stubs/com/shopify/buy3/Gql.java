// Stand-in part of the Buy SDK's storefront client: reads the GraphQL request text that the Storefront builders write
// (operation, directives, fields with aliases and arguments, inline fragments) into a selection tree for ShopServer.
package com.shopify.buy3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Gql {
    /** One selected field, or an inline fragment when {@code on} is set. */
    static final class Sel {
        String name, alias, on;
        final Map<String, Object> args = new HashMap<>();
        List<Sel> sub;

        String key() {
            return alias != null ? alias : name;
        }

        Object arg(String name) {
            return args.get(name);
        }
    }

    private final String s;
    private int p;

    private Gql(String text) {
        s = text;
    }

    /** [0] the operation ("query" or "mutation"), [1] its root selections. */
    static Object[] parse(String text) {
        Gql g = new Gql(text);
        String op = "query";
        g.ws();
        if (g.peek() != '{') {
            op = g.name();
            g.ws();
            if (Character.isLetter(g.peek())) g.name();
            // Variable definitions after the operation name are not read. GraphQL allows them, but
            // "query Q($a: ID) {" fails here, because selections() expects '{' and finds '('.
            g.directives();
        }
        return new Object[] {op, g.selections()};
    }

    private List<Sel> selections() {
        expect('{');
        List<Sel> list = new ArrayList<>();
        while (true) {
            ws();
            if (peek() == '}') {
                p++;
                return list;
            }
            Sel f = new Sel();
            // Only inline fragments are read. A named fragment spread such as "...Foo", which
            // GraphQL allows, fails because name() returns "Foo" instead of "on".
            if (s.startsWith("...", p)) {
                p += 3;
                ws();
                if (!name().equals("on")) throw error();
                ws();
                f.on = name();
                directives();
                f.sub = selections();
                list.add(f);
                continue;
            }
            f.name = name();
            ws();
            if (peek() == ':') {
                p++;
                ws();
                f.alias = f.name;
                f.name = name();
                ws();
            }
            if (peek() == '(') f.args.putAll(arguments());
            directives();
            if (peek() == '{') f.sub = selections();
            list.add(f);
        }
    }

    private Map<String, Object> arguments() {
        return fields(')');
    }

    /** name: value pairs after the opening bracket, up to the closing one (arguments or an object). */
    private Map<String, Object> fields(char end) {
        p++;
        Map<String, Object> m = new LinkedHashMap<>();
        while (true) {
            ws();
            if (peek() == end) {
                p++;
                return m;
            }
            String n = name();
            ws();
            expect(':');
            m.put(n, value());
        }
    }

    private void directives() {
        ws();
        while (peek() == '@') {
            p++;
            name();
            ws();
            if (peek() == '(') arguments();
            ws();
        }
    }

    /**
     * Variables such as "$id" are not read as values. They reach name(), which finds no name
     * character at '$' and throws.
     */
    private Object value() {
        ws();
        char c = peek();
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            p++;
            while ((c = s.charAt(p++)) != '"') {
                if (c == '\\') {
                    c = s.charAt(p++);
                    if (c == 'n') c = '\n';
                    else if (c == 't') c = '\t';
                    else if (c == 'r') c = '\r';
                    else if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(p, p + 4), 16);
                        p += 4;
                    }
                }
                b.append(c);
            }
            return b.toString();
        }
        if (c == '[') {
            p++;
            List<Object> l = new ArrayList<>();
            while (true) {
                ws();
                if (peek() == ']') {
                    p++;
                    return l;
                }
                l.add(value());
            }
        }
        if (c == '{') return fields('}');
        if (c == '-' || Character.isDigit(c)) {
            int start = p++;
            while (p < s.length() && "0123456789.eE+-".indexOf(s.charAt(p)) >= 0) p++;
            String t = s.substring(start, p);
            return t.matches("-?\\d+") ? (Object) Long.valueOf(t) : Double.valueOf(t);
        }
        String n = name();
        return n.equals("true") ? Boolean.TRUE : n.equals("false") ? Boolean.FALSE : n.equals("null") ? null : n;
    }

    private String name() {
        int start = p;
        while (p < s.length() && (Character.isLetterOrDigit(s.charAt(p)) || s.charAt(p) == '_')) p++;
        if (start == p) throw error();
        return s.substring(start, p);
    }

    /**
     * Skips whitespace and commas but not "#" comments, which GraphQL also ignores. A comment ends
     * in a syntax error at the next name() or expect().
     */
    private void ws() {
        while (p < s.length() && (Character.isWhitespace(s.charAt(p)) || s.charAt(p) == ',')) p++;
    }

    private char peek() {
        if (p >= s.length()) throw error();
        return s.charAt(p);
    }

    private void expect(char c) {
        if (peek() != c) throw error();
        p++;
    }

    private IllegalArgumentException error() {
        return new IllegalArgumentException("Syntax error at " + p + " in " + s);
    }
}
