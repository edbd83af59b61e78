/*
 * Mutable long counter shared by reference, e.g. with a lambda; addAndGet and subtractAndGet
 * update it in place and return the new value, without synchronization.
 */
package app.util;

public class LongHolder {
    public long value;

    public LongHolder(long value) {
        this.value = value;
    }

    public long addAndGet(long delta) {
        return value += delta;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public long subtractAndGet(long delta) {
        return value -= delta;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
