package app.crypto;

/**
 * Shared state of the string decoders in DeviceDataQuery, EnvInfoManager, EngineReceiver and
 * VmEngine: the lock that makes one decode run at a time, the position in the text and the last key
 * char. It holds no key.
 */
public class DecodeKeys {
    public static final Object LOCK = new Object();
    public static final Object lock = LOCK;

    public static int cursor;
    public static int index;

    public static char lastChar;
    public static char current;
    public static int offset;

    /**
     * The key step of EngineReceiver's decoder. The key material is not in this tree, so the text
     * comes back as it went in.
     */
    public static char[] transform(long seed, char[] text, int variant) {
        return text == null ? new char[0] : text.clone();
    }
}
