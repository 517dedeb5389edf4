package app.filters;

import java.util.ArrayList;
import java.util.List;

public class FilterUtil {
    /** The selection that goes with a newly arrived filter list: no value is chosen yet. */
    public static List buildSelectedFilters(List filters) {
        return new ArrayList(filters == null ? 0 : filters.size());
    }
}
