/*
 * A small list helper that maps values through a callback and drops null results.
 */
package app.shared;

import java.util.ArrayList;
import java.util.List;

public class Utils {
    public interface Mapper<T, R> {
        R map(T value);
    }

    /** Every value mapped; null results are left out. */
    public static <T, R> List<R> map(List<T> values, Mapper<T, R> mapper) {
        // Order is kept: an input of [a, b, c] where b maps to null gives [map(a), map(c)]; an
        // empty input gives an empty list.
        List<R> mapped = new ArrayList<>();
        for (T value : values) {
            R result = mapper.map(value);
            if (result != null) mapped.add(result);
        }
        return mapped;
    }
}
