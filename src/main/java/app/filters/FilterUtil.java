/*
 * Helpers over a storefront filter list. buildSelectedFilters gives an empty selection for it, and
 * values finds one filter's value list by id suffix. addInputs uses values to collect the inputs
 * of the chosen labels. Each filter is read as a Storefront.Obj with "id" and "values" entries.
 */
package app.filters;

import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

public class FilterUtil {
    /** The selection that goes with a newly arrived filter list: no value is chosen yet. */
    public static List buildSelectedFilters(List filters) {
        // The number is only the initial capacity, so the list always starts empty; a null filter
        // list gives capacity 0.
        return new ArrayList(filters == null ? 0 : filters.size());
    }

    /** The values (label, input) of the storefront filter whose id ends with key ("productType", "color"). */
    public static List<Storefront.Obj> values(List filters, String key) {
        for (Object filter : filters) {
            // The first filter whose id ends with key wins. For example, key "color" matches any
            // id that ends in "color". filters must not be null, and each item must be a
            // Storefront.Obj or the cast throws.
            if (String.valueOf(((Storefront.Obj) filter).get("id")).endsWith(key)) return (List<Storefront.Obj>) ((Storefront.Obj) filter).get("values");
        }
        // With no match the result is a new empty list, so addInputs then adds nothing.
        return new ArrayList<>();
    }

    /** Adds the inputs of the filter's values with these labels (the chosen ones) to inputs. */
    public static ArrayList<String> addInputs(ArrayList<String> inputs, List filters, String key, List<String> labels) {
        for (Storefront.Obj value : values(filters, key)) {
            // Labels are matched with contains, which uses equals. Each matching input is added in
            // its String.valueOf form.
            if (labels.contains(value.get("label"))) inputs.add(String.valueOf(value.get("input")));
        }
        return inputs;
    }
}
