/*
 * Orders LineItem objects by name: both names are lowercased and compared with a collator for the
 * "tr"/"TR" locale, and INSTANCE is a shared instance with no fields.
 */
package app.callbacks;

import java.util.Comparator;

import app.shop.model.LineItem;
import app.text.CollatorUtils;

public final class SearchItemComparator implements Comparator
{
    public static final SearchItemComparator INSTANCE = new SearchItemComparator();

    @Override
    public final int compare(Object first, Object second) {
        LineItem firstItem = (LineItem) first;
        LineItem secondItem = (LineItem) second;
        return CollatorUtils.getCollator("tr", "TR").compare(firstItem.getName().toLowerCase(), secondItem.getName().toLowerCase());
    }
}
