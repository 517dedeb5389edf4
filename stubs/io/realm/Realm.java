// Stand-in for Realm Java's Realm: one in-memory object store per process.
// Objects are kept by class; an object whose getId() equals a stored one of its class replaces it.
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Realm {
    private static final Realm INSTANCE = new Realm();
    private final Map<Class<?>, List<Object>> objects = new HashMap<>();
    private boolean inTransaction;

    /** The default instance. */
    public static Realm getDefaultInstance() {
        // One shared object for all calls and threads, unlike Realm's per-thread instances.
        return INSTANCE;
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    /** Commits the open transaction. */
    public void commitTransaction() {
        inTransaction = false;
    }

    /** Whether a transaction is open. */
    public boolean isInTransaction() {
        return inTransaction;
    }

    /** Copies the object in, or updates the stored one with the same id. */
    public synchronized <E> E copyToRealmOrUpdate(E object) {
        // Unlike Realm, no open transaction or primary key is needed, and the given object itself
        // is returned rather than a managed copy.
        List<Object> list = objects.computeIfAbsent(object.getClass(), c -> new ArrayList<>());
        Object id = idOf(object);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == object || (id != null && id.equals(idOf(list.get(i))))) {
                list.set(i, object);
                return object;
            }
        }
        list.add(object);
        return object;
    }

    @SuppressWarnings("unchecked")
    public synchronized <E> List<E> findAll(Class<E> type) {
        return new ArrayList<>((List<E>) objects.getOrDefault(type, new ArrayList<>()));
    }

    /** The first stored object of the class that matches, or null. */
    public <E> E findFirst(Class<E> type, Predicate<? super E> match) {
        for (E e : findAll(type)) {
            if (match.test(e)) return e;
        }
        return null;
    }

    public synchronized void delete(Object object) {
        List<Object> list = objects.get(object.getClass());
        if (list != null) list.removeIf(o -> o == object);
    }

    public synchronized void delete(Class<?> type) {
        objects.remove(type);
    }

    public synchronized void deleteAll() {
        objects.clear();
    }

    private static Object idOf(Object o) {
        try {
            return o.getClass().getMethod("getId").invoke(o);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
