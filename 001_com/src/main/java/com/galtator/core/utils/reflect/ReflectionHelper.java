package com.galtator.core.utils.reflect;

import java.lang.reflect.Field;

/**
 * Field lookup by name for hidden framework members.
 */
public class ReflectionHelper {

    /**
     * The named field of cls or of a superclass, made accessible; null when there is none.
     */
    public static Field getField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
