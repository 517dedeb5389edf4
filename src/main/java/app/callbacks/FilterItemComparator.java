/*
 * Orders FilterItem objects by name: both names are lowercased and compared with a collator for
 * the "tr"/"TR" locale, and INSTANCE is a shared instance with no fields.
 */
package app.callbacks;

import java.util.Comparator;

import app.data.FilterItem;
import app.text.CollatorUtils;

public final class FilterItemComparator implements Comparator
{
    public static final FilterItemComparator INSTANCE = new FilterItemComparator();

    @Override
    public final int compare(Object first, Object second) {
        FilterItem firstItem = (FilterItem) first;
        FilterItem secondItem = (FilterItem) second;
        return CollatorUtils.getCollator("tr", "TR").compare(firstItem.getName().toLowerCase(), secondItem.getName().toLowerCase());
    }
}
