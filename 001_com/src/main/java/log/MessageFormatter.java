/*
 * Formats with String.format, treating a trailing Throwable as a stack trace appended after a
 * newline instead of as a format argument.
 */
package log;

import android.util.Log;

import java.util.Arrays;

/**
 * formatter
 */
public final class MessageFormatter {

    /**
     * @param argArray 最后一个参数可以是Throwable
     */
    public static String format(String format, Object[] argArray) {

        int outerLength = argArray.length;
        // With no arguments the text comes back unchanged, so a lone '%' is never parsed.
        if (outerLength > 0) {
            Object last = argArray[outerLength - 1];
            if (last instanceof Throwable) {

                //消耗掉一个参数
                format = String.format(format, Arrays.copyOf(argArray, outerLength - 1))
                        + "\n" + Log.getStackTraceString((Throwable) last);
            } else {
                format = String.format(format, argArray);
            }
        }

        return format;
    }
}
