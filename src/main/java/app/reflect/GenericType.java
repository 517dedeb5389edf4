/*
 * Captures the type argument of an anonymous subclass. For example, new
 * GenericType<List<Article>>(){} keeps List<Article> in type.
 */
package app.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Subclass it to keep a generic type (e.g. ArrayList&lt;Article&gt;) at run time, for Gson. */
public abstract class GenericType<T> {
    public final Type type;

    protected GenericType() {
        // The argument is read from the direct superclass. A subclass that leaves it
        // unparameterized fails the cast to ParameterizedType.
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
