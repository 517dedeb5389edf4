/*
 * Keeps one process-wide set of the part names passed to markCached; marking a part twice keeps a
 * single entry.
 */
package com.matkit.base.util;

import java.util.HashSet;
import java.util.Set;

/** Remembers which start-up parts were taken from the cache instead of the server. */
public class CacheTracker {
    private static final CacheTracker instance = new CacheTracker();

    public final Set<String> cached = new HashSet<>();

    public static CacheTracker getInstance() {
        return instance;
    }

    public synchronized void markCached(String part) {
        cached.add(part);
    }
}
