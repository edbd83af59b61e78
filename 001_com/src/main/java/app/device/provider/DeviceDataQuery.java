/*
 * Reads and updates device records held by a content provider. Each query method builds a Uri with
 * UriBuilder.build from the context in AppContextHolder, runs it through the ContentResolver, uses
 * only the first row, and closes the cursor in a finally block or right after. Several authorities
 * come from buildUriPath, which mixes its input with a rolling key under DecodeKeys.lock. The
 * query methods other than queryById catch their exceptions, log them through Logger.warn and
 * return a default value. Most methods also step the static dispatchCounter and dispatchSeed
 * fields modulo 128; these fields are shared across calls with no locking.
 */
package app.device.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.AppContextHolder;
import app.crypto.DecodeKeys;
import log.Logger;
import app.util.CursorJsonUtil;
import app.util.JsonUtils;

import com.galtator.model.RomInfo;
import com.galtator.model.VMOSStateInfo;

import java.util.Iterator;

import org.json.JSONObject;

public class DeviceDataQuery {
    // Masks mixed into every character produced by buildUriPath.
    public static long decodeIndex;
    public static int decodeState;
    public static char decodeKey = '\u010e';
    // Counters threaded through the control flow; their parity picks some branches.
    public static int dispatchCounter;
    public static int dispatchSeed = 1;

    /**
     * Returns the int in the projected column of the first row whose uuid matches. It returns -1
     * when the cursor is null or empty or when the query throws. The cursor is closed in finally
     * on every path.
     */
    public static int queryIntByUuid(String contentAuthority, String uuid) {
        Cursor cursor = null;
        int resultValue = -1;
        try {
            Context cachedContext = AppContextHolder.getContext();
            Uri uri = UriBuilder.build(cachedContext, contentAuthority);
            ContentResolver contentResolver = cachedContext.getContentResolver();
            String[] projection = new String[]{""};
            String selection = "uuid = ?";
            String[] selectionArgs = new String[]{uuid};
            cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                int counter = dispatchSeed + 95;
                dispatchCounter = counter % 128;
                if (counter % 2 != 0) {
                    cursor.moveToFirst();
                    throw null;
                }
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow("");
                    resultValue = cursor.getInt(columnIndex);
                    int next = dispatchCounter + 27;
                    dispatchSeed = next % 128;
                }
            }
        } catch (Exception e2) {
            // The exception is swallowed here, so callers get -1 and cannot tell a missing row
            // from a failed query.
            Logger.warn(e2);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultValue;
    }

    /**
     * Delegates to readRecord, which parses a JSON column of the record with this id into a
     * RomInfo. The result is null when there is no row or when readRecord caught an exception.
     */
    public static RomInfo getRomInfo(int dbId) {
        int counter = dispatchCounter + 69;
        dispatchSeed = counter % 128;
        RomInfo readRecord = readRecord(dbId, "", RomInfo.class);
        if (counter % 2 == 0) {
            throw null;
        }
        return readRecord;
    }

    /**
     * Reads the status column of the record with dbId through queryById and converts the raw value
     * with mapStatusCode. When no first row exists or an exception is logged, result keeps the
     * value it was given earlier in the method.
     */
    public static int getStatus(int dbId) {
        Cursor cursor = null;
        int result = 0;
        try {
            int counter = dispatchCounter + 83;
            dispatchSeed = counter % 128;
            String[] projection;
            if (counter % 2 != 0) {
                projection = new String[]{"status"};
            } else {
                result = 1;
                projection = new String[0];
                projection[1] = "status";
            }
            cursor = queryById(dbId, projection);
            // ContentResolver.query can return null. In that case moveToFirst raises a
            // NullPointerException, the catch block logs it, and the finally block skips close.
            if (!cursor.moveToFirst()) {
                return result;
            }
            int next = dispatchCounter + 67;
            dispatchSeed = next % 128;
            result = mapStatusCode(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
            if (next % 2 == 0) {
                throw null;
            }
            int after = dispatchSeed + 43;
            dispatchCounter = after % 128;
        } catch (Exception e) {
            Logger.warn(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Translates raw provider status codes. 4, 3 and 6 all end at the shared return of 7, 2
     * becomes 1, and 5 has its own branch. Any other value, for example 0 or 9, is returned
     * unchanged.
     */
    public static int mapStatusCode(int rawStatus) {
        if (5 == rawStatus) {
            int counter = dispatchCounter + 9;
            dispatchSeed = counter % 128;
            if (counter % 2 == 0) {
                return 60;
            }
            return 8;
        }
        // Reached for every value except 5. A 4 skips this block and falls straight through to
        // return 7 without touching the counters.
        if (4 != rawStatus) {
            int base = dispatchCounter;
            int counter = base + 17;
            dispatchSeed = counter % 128;
            if (6 != rawStatus && 3 != rawStatus) {
                if (2 == rawStatus) {
                    return 1;
                }
                int next = base + 77;
                dispatchSeed = next % 128;
                if (next % 2 == 0) {
                    int fault = 51 / 0;
                }
                return rawStatus;
            }
        }
        return 7;
    }

    /**
     * Looks up the uuid column of the record whose id is passed as the single selection argument.
     * Returns null when no row is found or the query fails.
     */
    public static String getUuid(int dbId) {
        Cursor cursor = null;
        String uuid = null;
        int counter = dispatchCounter + 109;
        dispatchSeed = counter % 128;
        try {
            Context appContext = AppContextHolder.getContext();
            // The scroll delay is far below 65536, so shifting it right by 16 gives 0 and keyChar
            // is 63018. A running elapsed-realtime clock gives signum 1, so halfShift is 0.
            char keyChar = (char) (63018 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            Uri serviceUri = UriBuilder.build(appContext, buildUriPath("", "", keyChar, Long.signum(elapsedRealtimeNanos) - 1, "").intern());
            ContentResolver contentResolver = appContext.getContentResolver();
            String[] projection = new String[]{"uuid"};
            String selection = "";
            String[] selectionArgs = new String[]{String.valueOf(dbId)};
            cursor = contentResolver.query(serviceUri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                int next = dispatchCounter + 113;
                dispatchSeed = next % 128;
                if (cursor.moveToFirst()) {
                    uuid = cursor.getString(cursor.getColumnIndexOrThrow("uuid"));
                }
            }
        } catch (Exception e2) {
            Logger.warn(e2);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uuid;
    }

    /**
     * Unlike the other readers, this method catches nothing and hands back the open cursor, which
     * may be null. The caller owns it and must close it, as getStatus and getStateInfo do in their
     * finally blocks.
     */
    public static Cursor queryById(int dbId, String[] projection) {
        int counter = dispatchCounter + 31;
        dispatchSeed = counter % 128;
        Context appContext = AppContextHolder.getContext();
        // Packed position 0 has group 0, so keyChar is 0 and XORing it leaves the first key char
        // unchanged.
        char keyChar = (char) ExpandableListView.getPackedPositionGroup(0L);
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        // halfShift is a large negative int here. Only its low 16 bits survive when buildUriPath
        // adds it to a char slot.
        String authority = buildUriPath("", "", keyChar, -941539338 - Long.signum(elapsedCpuTime), "").intern();
        Uri serviceUri = UriBuilder.build(appContext, authority);
        ContentResolver contentResolver = appContext.getContentResolver();
        String selection = "";
        String[] selectionArgs = new String[]{String.valueOf(dbId)};
        Cursor cursor = contentResolver.query(serviceUri, projection, selection, selectionArgs, null, null);
        int next = dispatchSeed + 125;
        dispatchCounter = next % 128;
        return cursor;
    }

    /**
     * Builds a VMOSStateInfo from every column of the record with dbId, because a null projection
     * selects all columns. Returns null when the row is absent or reading throws.
     */
    public static VMOSStateInfo getStateInfo(int dbId) {
        Cursor cursor = null;
        VMOSStateInfo info = null;
        boolean failed = false;
        try {
            cursor = queryById(dbId, null);
            if (cursor.moveToFirst()) {
                info = VMOSStateInfo.newInstance(cursor);
            }
        } catch (Exception e2) {
            failed = true;
            Logger.warn(e2);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The cursor is already closed at this point. This check only chooses the counter step:
        // 115 after a logged failure, 63 otherwise.
        if (cursor != null) {
            int next = dispatchSeed + (failed ? 115 : 63);
            dispatchCounter = next % 128;
        }
        int tail = dispatchCounter + 37;
        dispatchSeed = tail % 128;
        if (tail % 2 == 0) {
            int fault = 9 / 0;
        }
        return info;
    }

    /**
     * Generic reader: queries uriPath with all columns and the caller's selection, and converts
     * only the first row to a JSONObject through CursorJsonUtil. Later rows are ignored. A null
     * result means there was no row, the cursor was null, or an exception was logged.
     */
    public static JSONObject queryJsonObject(String uriPath, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        JSONObject result = null;
        try {
            Context appContext = AppContextHolder.getContext();
            Uri serviceUri = UriBuilder.build(appContext, uriPath);
            ContentResolver contentResolver = appContext.getContentResolver();
            cursor = contentResolver.query(serviceUri, null, selection, selectionArgs, null);
            if (cursor != null) {
                int counter = dispatchSeed + 13;
                dispatchCounter = counter % 128;
                if (cursor.moveToFirst()) {
                    int next = dispatchSeed + 3;
                    dispatchCounter = next % 128;
                    result = CursorJsonUtil.cursorRowToJson(cursor);
                }
                int closing = dispatchSeed + 101;
                dispatchCounter = closing % 128;
            }
        } catch (Exception e2) {
            Logger.warn(e2);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Reads one column of the record with dbId as a JSON string and maps it to rawType with
     * JsonUtils.fromJson. On success the finally block leaves the cursor open and the code after
     * it closes it. On an exception the finally block closes it instead, so the cursor is closed
     * once on either path.
     */
    public static <T> T readRecord(int dbId, String column, Class<T> rawType) {
        Cursor cursor = null;
        T mapped = null;
        boolean queried = false;
        int counter = dispatchSeed + 49;
        dispatchCounter = counter % 128;
        try {
            Context appContext = AppContextHolder.getContext();
            char keyChar = (char) (TextUtils.getCapsMode("", 0, 0) + 63018);
            // The minimum fling velocity is small, so shifting it right by 16 gives a halfShift of
            // 0.
            String authority = buildUriPath("", "", keyChar, ViewConfiguration.getMinimumFlingVelocity() >> 16, "").intern();
            Uri serviceUri = UriBuilder.build(appContext, authority);
            ContentResolver contentResolver = appContext.getContentResolver();
            cursor = contentResolver.query(serviceUri, new String[]{column}, "", new String[]{String.valueOf(dbId)}, null);
            if (cursor.moveToFirst()) {
                int next = dispatchCounter + 87;
                dispatchSeed = next % 128;
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                String json = cursor.getString(columnIndex);
                mapped = JsonUtils.fromJson(json, rawType);
                if (next % 2 == 0) {
                    throw null;
                }
            }
            // Set only when no exception escaped the try block. A null cursor fails at moveToFirst
            // first, so the unguarded close below never sees null.
            queried = true;
        } catch (Exception e2) {
            Logger.warn(e2);
        } finally {
            if (!queried && cursor != null) {
                cursor.close();
            }
        }
        if (queried) {
            int closing = dispatchSeed + 117;
            dispatchCounter = closing % 128;
            cursor.close();
            if (closing % 2 != 0) {
                throw null;
            }
        }
        int tail = dispatchCounter + 57;
        dispatchSeed = tail % 128;
        if (tail % 2 == 0) {
            throw null;
        }
        return mapped;
    }

    /**
     * Copies the keys of source into ContentValues, checking each against ignoredKeys, and updates
     * the rows at uriPath matched by selection and filterArgs. Returns true only when the provider
     * reports at least one changed row.
     */
    public static boolean updateFromJson(JSONObject source, String uriPath, String selection, String[] filterArgs, String[] ignoredKeys) {
        boolean updated = false;
        try {
            Context appContext = AppContextHolder.getContext();
            Uri serviceUri = UriBuilder.build(appContext, uriPath);
            ContentValues contentValues = new ContentValues();
            Iterator<String> iterator = source.keys();
            while (iterator.hasNext()) {
                int counter = dispatchSeed + 105;
                dispatchCounter = counter % 128;
                String key = iterator.next();
                boolean keyAllowed = true;
                // When ignoredKeys is null the scan is skipped and every key is treated as
                // allowed.
                if (ignoredKeys != null) {
                    int scan = dispatchSeed + 47;
                    dispatchCounter = scan % 128;
                    int length = ignoredKeys.length;
                    for (int index = 0; index < length; index++) {
                        int step = dispatchCounter + 17;
                        dispatchSeed = step % 128;
                        if (key.equals(ignoredKeys[index])) {
                            int base = dispatchCounter;
                            int check = base + 15;
                            dispatchSeed = check % 128;
                            keyAllowed = check % 2 == 0;
                            int after = base + 63;
                            dispatchSeed = after % 128;
                            break;
                        }
                    }
                }
                if (keyAllowed) {
                    int put = dispatchCounter + 125;
                    dispatchSeed = put % 128;
                    // optString stores each value in text form, so a numeric 5 in the JSON is
                    // written as the string "5".
                    String value = source.optString(key);
                    contentValues.put(key, value);
                    if (put % 2 == 0) {
                        throw null;
                    }
                }
            }
            ContentResolver contentResolver = appContext.getContentResolver();
            // A count of 0 leaves updated false and is not logged, which looks the same to the
            // caller as a failure.
            int updatedCount = contentResolver.update(serviceUri, contentValues, selection, filterArgs);
            if (updatedCount > 0) {
                int next = dispatchSeed + 47;
                dispatchCounter = next % 128;
                updated = true;
            }
        } catch (Exception e2) {
            Logger.warn(e2);
        }
        return updated;
    }

    // Decodes text1 with a rolling key built from text4 and text2.
    public static String buildUriPath(String text1, String text2, char ch1, int halfShift, String text4) {
        char[] charsText4 = text4 != null ? text4.toCharArray() : null;
        char[] charsText2 = text2 != null ? text2.toCharArray() : null;
        char[] charsText1 = text1 != null ? text1.toCharArray() : null;
        // DecodeKeys.index and DecodeKeys.current are shared static fields written inside the
        // loop. The whole decode therefore holds DecodeKeys.lock so that concurrent calls cannot
        // interleave their steps.
        synchronized (DecodeKeys.lock) {
            // A blank text stays blank: the blanked key arrays have no chars to read.
            if (charsText1.length == 0) {
                return "";
            }
            // The key and substrate arrays are cloned so the caller's strings are never changed.
            // Both need at least four chars, because the slot indexes go up to 3.
            char[] cipherKey = charsText4.clone();
            char[] substrate = charsText2.clone();
            cipherKey[0] = (char) (ch1 ^ cipherKey[0]);
            // Adding halfShift to a char keeps only its low 16 bits, and the sum wraps modulo
            // 65536.
            substrate[2] += (char) halfShift;
            int textLength = charsText1.length;
            char[] output = new char[textLength];
            DecodeKeys.index = 0;
            while (DecodeKeys.index < textLength) {
                int idx = DecodeKeys.index;
                // Each step reads key slot idx%4 and substrate slot (idx+2)%4, then rewrites slot
                // (idx+3)%4 in both arrays, so every output char depends on all earlier steps. For
                // idx 0 it reads key[0] and substrate[2] and rewrites slot 3.
                int substrateIndex = (idx + 2) % 4;
                int targetIndex = (idx + 3) % 4;
                // The product stays in int range: 65535 × 32718 = 2,144,174,130, plus a substrate
                // char of at most 65535, is still below 2^31−1, so nothing overflows before the
                // modulo.
                int product = cipherKey[idx % 4] * 32718;
                char substrateChar = substrate[substrateIndex];
                char mixed = (char) ((product + substrateChar) % 65535);
                DecodeKeys.current = mixed;
                // Dividing by 65535 moves the high part of the product into the substrate, while
                // the remainder stored in the key keeps the low part.
                substrate[targetIndex] = (char) ((cipherKey[targetIndex] * 32718 + substrateChar) / 65535);
                cipherKey[targetIndex] = mixed;
                int position = DecodeKeys.index;
                // The three static masks are combined by XOR and applied alike to every char, so
                // together they act as one fixed value for the whole call.
                output[position] = (char) (mixed ^ charsText1[position] ^ decodeIndex ^ decodeState ^ decodeKey);
                DecodeKeys.index = position + 1;
            }
            return new String(output);
        }
    }
}
