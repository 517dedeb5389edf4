package app.filters;

import com.shopify.buy3.b_2;

import java.util.ArrayList;
import java.util.List;

public class FilterUtil {
    /** The selection that goes with a newly arrived filter list: no value is chosen yet. */
    public static List buildSelectedFilters(List filters) {
        return new ArrayList(filters == null ? 0 : filters.size());
    }

    /** The values (label, input) of the storefront filter whose id ends with key ("productType", "color"). */
    public static List<b_2.Obj> values(List filters, String key) {
        for (Object filter : filters) {
            if (String.valueOf(((b_2.Obj) filter).e("id")).endsWith(key)) return (List<b_2.Obj>) ((b_2.Obj) filter).e("values");
        }
        return new ArrayList<>();
    }

    /** Adds the inputs of the filter's values with these labels (the chosen ones) to inputs. */
    public static ArrayList<String> addInputs(ArrayList<String> inputs, List filters, String key, List<String> labels) {
        for (b_2.Obj value : values(filters, key)) {
            if (labels.contains(value.e("label"))) inputs.add(String.valueOf(value.e("input")));
        }
        return inputs;
    }
}
