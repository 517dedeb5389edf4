package com.matkit.base.util;

/**
 * Holds shared constants; only the ItemType enum, with PRODUCT, is declared.
 */
public class Constants {
    /** Kind of items a list screen shows. */
    public enum ItemType { PRODUCT }
}
