package app.callbacks;

import java.util.Comparator;

import app.data.FilterItem;
import app.text.CollatorUtils;

public final class FilterItemComparator implements Comparator
{
    public static final FilterItemComparator INSTANCE = new FilterItemComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        FilterItem productListFilterItem = (FilterItem) obj;
        FilterItem productListFilterItem2 = (FilterItem) obj2;
        // Names are lowercased and compared with a Turkish collator, so filter order follows
        // Turkish rules. A null name throws.
        return CollatorUtils.getCollator("tr", "TR").compare(productListFilterItem.getName().toLowerCase(), productListFilterItem2.getName().toLowerCase());
    }
}
