/*
 * The hidden framework interface com.android.internal.util.Predicate, which Fresco 1.3 uses and
 * the android-all jar lacks.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
