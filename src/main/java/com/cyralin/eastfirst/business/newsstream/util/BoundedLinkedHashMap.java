/*
 * A LinkedHashMap in insertion order that drops its oldest entry whenever a put pushes its size
 * above a fixed maximum.
 */
package com.cyralin.eastfirst.business.newsstream.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class BoundedLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    private static final long SERIAL_VERSION_UID = -9113547136844065755L;
    private static final int DEFAULT_MAX_SIZE = 100;

    private final int maxSize;

    public BoundedLinkedHashMap(int initCapacity, int maxSize) {
        super(initCapacity);
        // A non-positive maximum falls back to 100 entries.
        if (maxSize <= 0) {
            this.maxSize = DEFAULT_MAX_SIZE;
        } else {
            this.maxSize = maxSize;
        }
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // With maxSize 50, the 51st insert removes the first-inserted entry.
        return size() > maxSize;
    }
}
