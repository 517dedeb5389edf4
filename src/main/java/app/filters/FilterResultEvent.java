/*
 * Carries the products a filter search found to the screen that asked, matched by filterKey.
 */
package app.filters;

import java.util.ArrayList;

/** The products an integration filter search found, for the screen that asked under filterKey. */
public class FilterResultEvent {
    public ArrayList products;
    public Object filterKey;
}
