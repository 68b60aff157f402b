/*
 * Resets static singleton fields by reflection, so tests can rebuild SDK singletons; it keeps no
 * state and cannot be instantiated.
 */
package com.zenletia.testing;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric keeps static state between tests of one sandbox, while every test gets a new
 * Application. Clearing the process-wide singletons after a test lets the next one boot afresh.
 */
public final class Singletons {

    private Singletons() {
    }

    /** Sets each non-final static field whose type is its own class (the instance) to null. */
    public static void reset(Class<?>... classes) {
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                // isAssignableFrom matches fields typed as the class or as any supertype of it, so
                // a static field of an implemented interface or of Object is cleared too; final
                // fields are skipped.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && f.getType().isAssignableFrom(c)) {
                    try {
                        // Needed because the instance fields are usually private.
                        f.setAccessible(true);
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        // Fails the test at once instead of letting it run with a stale instance.
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }
}
