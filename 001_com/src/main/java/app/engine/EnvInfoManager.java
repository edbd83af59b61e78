/*
 * Reads and writes per-instance records (environment info, property info, ROM info, status,
 * callback binder) through a content provider and a query helper, storing models as JSON column
 * values. Writes pass the instance id as the only selection argument and report success when the
 * provider says at least one row changed. Row URIs get their path part from decodeAuthority, which
 * XORs a keyed char stream over a string. Most methods also step stateCounter and stateIndex by
 * fixed amounts modulo 128, and several branch on their parity.
 */
package app.engine;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtator.model.RomInfo;
import com.galtator.model.VMOSEnvInfo;
import com.galtator.model.VMOSPropertyInfo;

import app.AppContextHolder;
import app.crypto.DecodeKeys;
import app.device.provider.DeviceDataQuery;
import app.device.provider.UriBuilder;
import app.util.JsonUtils;

public class EnvInfoManager {
    /**
     * XORed into every decoded char. Because the expression is narrowed to char, only its low 16
     * bits affect the output.
     */
    public static long CIPHER_KEY = 5327802632505984807L;

    /**
     * Returns false without calling the provider when both models are null. Otherwise only the
     * non-null models are put, so a null one leaves its column untouched, and a zero row count
     * returns false.
     */
    public static boolean updateEnvAndPropertyInfo(int id, VMOSEnvInfo envInfo, VMOSPropertyInfo propertyInfo) {
        boolean result = true;
        boolean empty = envInfo == null && propertyInfo == null;
        if (empty) {
            int next = stateIndex + 51;
            stateCounter = next % 128;
            return false;
        }
        Context mContext = AppContextHolder.getContext();
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        // complexToFraction with a zero base yields 0.0, so the offset is 0. The zoom timeout is
        // positive, so the seed is 34004 - 1 = 34003, the same pair every URI in this class uses.
        Uri uri = UriBuilder.buildRowUri(mContext, decodeAuthority(fraction > 0.0F ? 1 : (fraction == 0.0F ? 0 : -1), "", (char) (34004 - (zoomTimeout < 0L ? -1 : (zoomTimeout == 0L ? 0 : 1))), "", "").intern());
        ContentValues cv = new ContentValues();
        if (envInfo != null) {
            cv.put("env_info", JsonUtils.toJson(envInfo));
            int next = stateCounter + 119;
            stateIndex = next % 128;
        }
        if (propertyInfo != null) {
            cv.put("property_info", JsonUtils.toJson(propertyInfo));
            int next = stateIndex + 95;
            stateCounter = next % 128;
        }
        boolean state = mContext.getContentResolver().update(uri, cv, "", new String[]{String.valueOf(id)}) <= 0;
        if (state) {
            result = false;
        } else {
            int next = stateCounter + 95;
            stateIndex = next % 128;
        }
        return result;
    }

    /**
     * Writes the same JSON to both the default and the current env columns, so the stored default
     * is replaced too. The counters are stepped even when envInfo is null.
     */
    public static boolean updateEnvInfo(int id, VMOSEnvInfo envInfo) {
        int next = stateCounter + 119;
        stateIndex = next % 128;
        boolean result = false;
        if (envInfo == null) {
            return false;
        }
        Context mContext = AppContextHolder.getContext();
        long uptimeMillis = SystemClock.uptimeMillis();
        long threadTimeMillis = SystemClock.currentThreadTimeMillis();
        // uptimeMillis is positive, giving an offset of 1 - 1 = 0. Thread time is never below -1,
        // giving a seed of 34004 - 1 = 34003.
        Uri uri = UriBuilder.buildRowUri(mContext, decodeAuthority(1 - (uptimeMillis < 0L ? -1 : (uptimeMillis == 0L ? 0 : 1)), "", (char) (34004 - (threadTimeMillis < -1L ? -1 : (threadTimeMillis == -1L ? 0 : 1))), "", "").intern());
        ContentValues cv = new ContentValues();
        String json = JsonUtils.toJson(envInfo);
        cv.put("default_env_info", json);
        cv.put("env_info", json);
        boolean flag = mContext.getContentResolver().update(uri, cv, "", new String[]{String.valueOf(id)}) > 0;
        if (flag) {
            int after = stateCounter + 33;
            stateIndex = after % 128;
            result = true;
        }
        return result;
    }

    /**
     * Mutable statics mixed into every decoded char, so changing either one alters every later
     * decoded string.
     */
    public static int xorKey = 0;

    public static char xorChar = 0;

    // Parity counters; an unexpected parity ends in a NullPointerException.
    public static int stateCounter = 1;
    public static int stateIndex = 0;


    /**
     * Example: with stateIndex 0, next is 13, which is odd, so the save proceeds. With stateIndex
     * 1, next is 14 and the save branch is skipped. appId is the row selection argument.
     */
    public static boolean saveRomInfo(int appId, RomInfo romInfo) {
        int next = stateIndex + 13;
        int index = next % 128;
        stateCounter = index;
        boolean result = false;
        if (next % 2 != 0) {
            if (romInfo == null) {
                index += 7;
                stateIndex = index % 128;
                return false;
            }
            Context mContext = AppContextHolder.getContext();
            // lastIndexOf on an empty text returns -1, so the offset is 0. The packed group of 0
            // is 0, so the seed is 34003.
            Uri uri = UriBuilder.buildRowUri(mContext, decodeAuthority(TextUtils.lastIndexOf("", '0') + 1, "", (char) (ExpandableListView.getPackedPositionGroup(0L) + 34003), "", "").intern());
            ContentValues cv = new ContentValues();
            cv.put("", JsonUtils.toJson(romInfo));
            if (mContext.getContentResolver().update(uri, cv, "", new String[]{String.valueOf(appId)}) > 0) {
                int after = stateIndex + 81;
                stateCounter = after % 128;
                result = true;
            }
            return result;
        }
        throw null;
    }

    // Decodes a string with a rolling four-char key; the cursor state is shared under DecodeKeys.LOCK.
    public static String decodeAuthority(int offset, String encoded, char seed, String key, String state) {
        // encoded must be non-null. key and state must also be non-null, and hold at least four
        // chars, whenever encoded is non-empty.
        char[] stateChars = state != null ? state.toCharArray() : null;
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
        // The whole loop runs under the lock because cursor and lastChar are shared statics, and
        // concurrent callers would otherwise move each other's cursor.
        synchronized (DecodeKeys.LOCK) {
            // A blank text stays blank: the blanked key arrays have no chars to read.
            if (encodedChars.length == 0) {
                return "";
            }
            char[] clone = keyChars.clone();
            char[] cloneState = stateChars.clone();
            // The seed is folded into the first key char and the offset is added to the third
            // state char before any output is made.
            clone[0] = (char) (seed ^ clone[0]);
            cloneState[2] += (char) offset;
            int k = encodedChars.length;
            char[] decodedChars = new char[k];
            DecodeKeys.cursor = 0;
            while (true) {
                int j = DecodeKeys.cursor;
                if (j >= k) {
                    return new String(decodedChars);
                }
                // Step j reads key slot j%4 and state slot (j+2)%4, then writes state and key slot
                // (j+3)%4. Example: step 0 uses key[0] and state[2] and writes slot 3, so its
                // output becomes the key for step 3.
                int i = (j + 2) % 4;
                int i1 = (j + 3) % 4;
                char previous = cloneState[i];
                // In int arithmetic the largest value is 65535*32718 + 65535 = 2,144,238,665,
                // which is below Integer.MAX_VALUE, so nothing overflows. The remainder lies in
                // 0..65534.
                char current = (char) ((clone[j % 4] * 32718 + previous) % 65535);
                DecodeKeys.lastChar = current;
                // The quotient acts as a carry into the next state slot.
                cloneState[i1] = (char) ((clone[i1] * 32718 + previous) / 65535);
                clone[i1] = current;
                int position = DecodeKeys.cursor;
                // CIPHER_KEY promotes the XOR to long, and the int and char casts keep only its
                // low 16 bits.
                decodedChars[position] = (char) (int) (current ^ encodedChars[position] ^ CIPHER_KEY ^ xorKey ^ xorChar);
                DecodeKeys.cursor = position + 1;
            }
        }
    }


    public static VMOSEnvInfo getDefaultEnvInfo(int id) {
        // Example: with stateIndex 0, next is 1, which is odd, so the record is returned.
        int next = stateIndex + 1;
        stateCounter = next % 128;
        if (next % 2 != 0) {
            return DeviceDataQuery.readRecord(id, "default_env_info", VMOSEnvInfo.class);
        }
        DeviceDataQuery.readRecord(id, "default_env_info", VMOSEnvInfo.class);
        throw null;
    }


    public static RomInfo getRomInfo(int id) {
        // Only stateIndex is written here, so both sums read the same stateCounter. With
        // stateCounter 1, after is 112, which is even, so rm is returned.
        int next = stateCounter + 13;
        stateIndex = next % 128;
        RomInfo rm = DeviceDataQuery.getRomInfo(id);
        int after = stateCounter + 111;
        stateIndex = after % 128;
        if (after % 2 == 0) {
            return rm;
        }
        throw null;
    }


    /**
     * Has no parity branch: the status is always returned and the counters are only stepped.
     */
    public static int getEngineState(int id) {
        int next = stateIndex + 13;
        stateCounter = next % 128;
        int status = DeviceDataQuery.getStatus(id);
        int after = stateCounter + 59;
        stateIndex = after % 128;
        return status;
    }


    public static IBinder getEngineCallbackBinder(Context context, int id) {
        Bundle bd = new Bundle();
        bd.putInt("", id);
        Uri uri = UriBuilder.buildBaseUri(AppContextHolder.getContext());
        // Builds the URI from the application context but uses the given context's resolver. The
        // provider must return a non-null Bundle, or getBinder fails.
        IBinder engineCallbackBinder = context.getContentResolver().call(uri, "getEngineCallback", (String) null, bd)
                .getBinder("engine_callback_binder");
        int next = stateCounter + 47;
        stateIndex = next % 128;
        return engineCallbackBinder;
    }
}
