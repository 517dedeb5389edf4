// Stand-in for Guava's ImmutableSet (shortened name) and its builder a_2 (a: the element array,
// b: the count; c() makes room, b(e) adds, d() builds without duplicates).
package com.google.common.collect;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class t_2<E> extends AbstractSet<E> {
    private final Object[] items;

    t_2(Object[] items) {
        this.items = items;
    }

    @Override
    public int size() {
        return items.length;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Iterator<E> iterator() {
        return (Iterator<E>) Arrays.asList(items).iterator();
    }

    /** Copies the elements into dst from offset; returns the offset after them. */
    public int d(Object[] dst, int offset) {
        System.arraycopy(items, 0, dst, offset, items.length);
        return offset + items.length;
    }

    public static class a_2<E> {
        public Object[] a = new Object[4];
        public int b;

        public void c(int minCapacity) {
            if (a.length < minCapacity) a = Arrays.copyOf(a, Math.max(minCapacity, a.length * 2));
        }

        public a_2<E> b(E element) {
            c(b + 1);
            a[b++] = element;
            return this;
        }

        public t_2<E> d() {
            return new t_2<>(new LinkedHashSet<>(Arrays.asList(a).subList(0, b)).toArray());
        }
    }
}
