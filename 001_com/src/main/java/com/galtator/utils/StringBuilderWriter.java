/*
 * A Writer that appends everything into a StringBuilder, either its own or one supplied by the
 * caller, and returns the text through toString. close and flush do nothing, so writes after close
 * still succeed.
 */
package com.galtator.utils;

import java.io.Serializable;
import java.io.Writer;

public class StringBuilderWriter extends Writer implements Serializable {
    private final StringBuilder builder;

    public StringBuilderWriter() {
        this.builder = new StringBuilder();
    }

    public StringBuilderWriter(int capacity) {
        this.builder = new StringBuilder(capacity);
    }

    public StringBuilderWriter(StringBuilder builder) {
        // A null builder is replaced by a fresh one, so the field is never null.
        this.builder = builder != null ? builder : new StringBuilder();
    }

    public void close() {
    }

    public void flush() {
    }

    public void write(String value) {
        // A null string is skipped silently, while append with a null CharSequence goes to
        // StringBuilder, which appends the text "null".
        if (value != null) {
            this.builder.append(value);
        }

    }

    public void write(char[] value, int offset, int count) {
        if (value != null) {
            this.builder.append(value, offset, count);
        }

    }

    public Writer append(CharSequence value) {
        this.builder.append(value);
        return this;
    }

    public Writer append(CharSequence value, int start, int end) {
        this.builder.append(value, start, end);
        return this;
    }

    public Writer append(char value) {
        this.builder.append(value);
        return this;
    }

    public String toString() {
        return this.builder.toString();
    }

    public StringBuilder getBuilder() {
        // Returns the live builder, not a copy; changes made through it appear in later toString
        // calls.
        return this.builder;
    }
}
