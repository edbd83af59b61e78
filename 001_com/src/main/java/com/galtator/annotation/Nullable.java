package com.galtator.annotation;

/**
 * Marks a parameter, field or return value that may be null.
 */
public @interface Nullable {
}
