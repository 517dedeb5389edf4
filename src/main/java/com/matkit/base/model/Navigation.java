/*
 * Holds only the Source enum, whose single value is MENU.
 */
package com.matkit.base.model;

/** Where a screen was opened from (the "from" extra). */
public class Navigation {
    public enum Source { MENU }
}
