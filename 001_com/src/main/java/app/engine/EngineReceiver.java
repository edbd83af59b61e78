/*
 * Wraps a BroadcastReceiver that forwards each received Intent to a ReceiverCallback, with static
 * helpers to register it for one action, unregister it, and send a broadcast. Action and log
 * strings come from decodeString, which transforms the text through DecodeKeys under
 * DecodeKeys.lock and then unmixes it. The static counters cycleCount and cycleIndex are shared by
 * every method and advanced modulo 128 on each call.
 */
package app.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.KeyEvent;

import app.crypto.DecodeKeys;
import log.Logger;

public class EngineReceiver extends BroadcastReceiver {

    public final ReceiverCallback callback;
    public static long decodeSeed = 8276663712338621618L;
    public static int cycleCount = 0;
    public static int cycleIndex = 1;

    /**
     * Registers a new receiver for a single action. Returns null if building the filter or
     * registering throws.
     */
    public static EngineReceiver register(Context context, ReceiverCallback callback) {
        EngineReceiver engineReceiver;
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(decodeString("", android.os.Process.getThreadPriority(0) + 20 >> 6).intern());
            engineReceiver = new EngineReceiver(callback);
            context.registerReceiver(engineReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // obfuscation counter; an even value fails with ArithmeticException
        int next = cycleCount + 71;
        cycleIndex = next % 128;
        if (next % 2 == 0) {
            int failure = 55 / 0;
        }
        return engineReceiver;
    }

    /**
     * A null receiver is ignored. Failures from unregisterReceiver, such as a receiver that was
     * never registered, are printed rather than thrown.
     */
    public static void unregister(Context context, EngineReceiver receiver) {
        int next = cycleCount + 49;
        int state = next % 128;
        cycleIndex = state;
        if (receiver != null) {
            state += 89;
            cycleCount = state % 128;
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int last = cycleCount + 81;
        cycleIndex = last % 128;
    }

    public EngineReceiver(ReceiverCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Logs with the current process id before the intent is passed on. Without a callback the
        // intent is only logged.
        Logger.debug(decodeString("", KeyEvent.getMaxKeyCode() >> 16).intern() + android.os.Process.myPid());
        if (callback != null) {
            int next = cycleIndex + 59;
            cycleCount = next % 128;
            callback.onIntent(context, intent);
            // obfuscation counter; an odd value fails with NullPointerException
            if (next % 2 != 0) {
                throw null;
            }
        }
        int last = cycleIndex + 17;
        cycleCount = last % 128;
    }

    public static void sendStopBroadcast(Context context) {
        boolean fail = false;
        try {
            // Sends a broadcast whose action comes from decodeString. Send failures are printed
            // and do not stop the counter update below.
            context.sendBroadcast(new Intent(decodeString("", -16777216 - Color.rgb(0, 0, 0)).intern()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        int next = cycleCount + 115;
        cycleIndex = next % 128;
        int parity = next % 2;
        if (parity == 0) {
            fail = true;
        }
        if (fail) {
            throw null;
        }
    }

    public interface ReceiverCallback {
        void onIntent(Context context, Intent intent);
    }

    public static String decodeString(String encoded, int variant) {
        char[] charArray = encoded == null ? null : encoded.toCharArray();
        // The lock is held for the whole decode because DecodeKeys.index and DecodeKeys.offset are
        // shared static loop variables. Concurrent decodes would otherwise overwrite each other's
        // position.
        synchronized (DecodeKeys.lock) {
            // A blank text stays blank: the blanked key arrays have no chars to read.
            if (charArray.length == 0) {
                return "";
            }
            char[] decoded = DecodeKeys.transform(decodeSeed, charArray, variant);
            // The first four transformed chars serve as a key and are dropped from the result.
            // Each later char is XORed with key char index%4 and with (index-4)*decodeSeed
            // truncated to a char, so index 6 uses decoded[2] and multiplier 2.
            DecodeKeys.index = 4;
            while (DecodeKeys.index < decoded.length) {
                DecodeKeys.offset = DecodeKeys.index - 4;
                decoded[DecodeKeys.index] = (char) (decoded[DecodeKeys.index] ^ decoded[DecodeKeys.index % 4] ^ (DecodeKeys.offset * decodeSeed));
                DecodeKeys.index++;
            }
            return new String(decoded, 4, decoded.length - 4);
        }
    }
}
