/*
 * Converts cursor rows into JSON: each row becomes an object keyed by column name, and the rows
 * are collected into an array in cursor order.
 */
package app.util;

import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONObject;

public class CursorJsonUtil {
    public static JSONObject cursorRowToJson(Cursor cursor) {
        JSONObject jSONObject = new JSONObject();
        for (String columnName : cursor.getColumnNames()) {
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex != -1) {
                // Types 3, 1 and 2 are Cursor's string, integer and float codes, so null and blob
                // columns are left out of the object. Floats are read with getFloat, so a stored
                // double is narrowed.
                int type = cursor.getType(columnIndex);
                try {
                    if (3 == type) {
                        jSONObject.putOpt(columnName, cursor.getString(columnIndex));
                    } else if (1 == type) {
                        jSONObject.putOpt(columnName, Long.valueOf(cursor.getLong(columnIndex)));
                    } else if (2 == type) {
                        jSONObject.putOpt(columnName, Float.valueOf(cursor.getFloat(columnIndex)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return jSONObject;
    }

    public static JSONArray cursorToJsonArray(Cursor cursor) {
        if (cursor != null) {
            try {
                JSONArray jSONArray = new JSONArray();
                // Iteration starts after the cursor's current position, so a fresh cursor yields
                // every row, and the cursor is left open. Any exception drops the partial array
                // and returns null.
                while (cursor.moveToNext()) {
                    jSONArray.put(cursorRowToJson(cursor));
                }
                return jSONArray;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
