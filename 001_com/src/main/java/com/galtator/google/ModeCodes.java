/*
 * Holds three int constants with consecutive values 0, 1 and 2.
 */
package com.galtator.google;

public class ModeCodes {
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
}
