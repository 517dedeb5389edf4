/*
 * Tracks whether any argument has been written yet to a shared builder.
 */
package graphql;

/** Writes a field's arguments: "(" before the first, "," before the others, then "name:". */
public class ArgumentList {
    public final StringBuilder target;
    public boolean empty = true;

    public ArgumentList(StringBuilder target) {
        this.target = target;
    }

    public void add(String name) {
        // add("first") then add("after") writes (first: and then ,after:; the values and the
        // closing parenthesis are left to the caller.
        target.append(empty ? '(' : ',');
        empty = false;
        target.append(name).append(':');
    }
}
