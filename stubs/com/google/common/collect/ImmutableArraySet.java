// Stand-in for Guava's ImmutableSet and its builder (contents: the element array, size: the count;
// ensureCapacity() makes room, add() adds, build() builds without duplicates). It has a name of its
// own: a class named ImmutableSet here would hide Guava's, which Robolectric uses, and Guava's own
// builder keeps its element array and copyIntoArray() to its package.
package com.google.common.collect;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class ImmutableArraySet<E> extends AbstractSet<E> {
    private final Object[] items;

    ImmutableArraySet(Object[] items) {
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
    public int copyIntoArray(Object[] dst, int offset) {
        System.arraycopy(items, 0, dst, offset, items.length);
        return offset + items.length;
    }

    public static class Builder<E> {
        public Object[] contents = new Object[4];
        public int size;

        public void ensureCapacity(int minCapacity) {
            if (contents.length < minCapacity) contents = Arrays.copyOf(contents, Math.max(minCapacity, contents.length * 2));
        }

        public Builder<E> add(E element) {
            ensureCapacity(size + 1);
            // Accepts null, which Guava's builder rejects with a NullPointerException.
            contents[size++] = element;
            return this;
        }

        public ImmutableArraySet<E> build() {
            return new ImmutableArraySet<>(new LinkedHashSet<>(Arrays.asList(contents).subList(0, size)).toArray());
        }
    }
}
