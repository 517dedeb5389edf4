package app.shared;

public class Utils {
    public interface Mapper<T, R> {
        R map(T value);
    }
}
