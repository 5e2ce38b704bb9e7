package com.cyralin.eastfirst.common.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The stores are process-wide singletons holding an open-helper of the first test's context;
 * Robolectric gives each test a new app and data directory, so the tests drop them first.
 */
public final class Singletons {

    public static void reset(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }
}
