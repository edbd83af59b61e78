package app.crypto;

/**
 * Shared state of the string decoders in DeviceDataQuery and EnvInfoManager: the lock that makes
 * one decode run at a time, the position in the text and the last key char. It holds no key.
 */
public class DecodeKeys {
    public static final Object LOCK = new Object();
    public static final Object lock = LOCK;

    public static int cursor;
    public static int index;

    public static char lastChar;
    public static char current;
}
