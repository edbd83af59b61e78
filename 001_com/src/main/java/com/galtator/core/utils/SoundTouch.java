/*
 * Holds a handle to a native processing instance; the constructor creates it, every public method
 * passes it to a private native method, and close deletes it.
 */
package com.galtator.core.utils;

public final class SoundTouch {
    public long nativeHandle = 0;

    public SoundTouch() {
        nativeHandle = newInstance();
    }

    public void setRate(double rates) {
        setRate(nativeHandle, rates);
    }

    public void setTempo(double tempo) {
        setTempo(nativeHandle, tempo);
    }

    public void setPitchSemiTones(double pitch) {
        setPitchSemiTones(nativeHandle, pitch);
    }

    public void putBytes(byte[] data) {
        // The count passed is half the byte length, so a 4096-byte buffer gives 2048 two-byte
        // units; getBytes uses the same rule.
        putBytes(nativeHandle, data, data.length / 2);
    }

    public int getBytes(byte[] data) {
        return getBytes(nativeHandle, data, data.length / 2);
    }

    public void flush() {
        flush(nativeHandle);
    }

    public void claer() {
        clear(nativeHandle);
    }

    public void close() {
        deleteInstance(nativeHandle);
        // The handle is zeroed after deletion, so the object stops holding the deleted instance's
        // value.
        nativeHandle = 0;
    }

    private final native static long newInstance();

    private final native void deleteInstance(long handle);

    private final native void setPitchSemiTones(long handle, double pitch);

    private final native void setTempo(long handle, double tempo);

    private final native void setRate(long handle, double rates);

    private final native void putBytes(long handle, byte[] data, int count);

    private final native int getBytes(long handle, byte[] data, int count);

    private final native void flush(long handle);

    private final native void clear(long handle);

}
