package app.notify;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts intents to and from JSON. Only fields that are set are written, and missing keys are
 * skipped on the way back.
 */
public class IntentJson {

    //toJson

    public static JSONObject toJson(Intent intent) {
        // A null intent, or any failure while building, gives null.
        if (intent == null) return null;
        try {
            JSONObject json = new JSONObject();
            ComponentName componentName = intent.getComponent();
            if (componentName != null) {
                String packageName = componentName.getPackageName();
                json.put("packageName", packageName);
                String className = componentName.getClassName();
                // A short class name is expanded: ".Main" in package "com.x" becomes "com.x.Main".
                json.put("className", className.startsWith(".") ? packageName + className : className);
            }

            String action = intent.getAction();
            if (action != null) {
                json.put("action", action);
            }

            Uri data = intent.getData();
            if (data != null) {
                json.put("data", data.toString());
            }

            String type = intent.getType();
            if (type != null) {
                json.put("type", type);
            }

            int flags = intent.getFlags();
            if (flags != 0) {
                json.put("flags", flags);
            }

            Set<String> categories = intent.getCategories();
            if (categories != null && !categories.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (String categorie : categories) {
                    jsonArray.put(categorie);
                }
                json.put("categories", jsonArray);
            }

            String intentPackage = intent.getPackage();
            if (!TextUtils.isEmpty(intentPackage)) {
                json.put("package", intentPackage);
            }

            Bundle extras = intent.getExtras();
            if (extras != null) {
                JSONObject bundleJSON = new JSONObject();
                for (String key : extras.keySet()) {
                    // putOpt skips extras whose value is null.
                    bundleJSON.putOpt(key, extras.get(key));
                }
                json.put("extras", bundleJSON);
            }

            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String[] toStringArray(JSONArray jsonArray) {
        // Same length as the input. Null input gives null.
        if (jsonArray == null) return null;
        String[] array = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            array[i] = jsonArray.optString(i);
        }
        return array;
    }

    public static JSONArray toJsonArray(String[] items) {
        // Never returns null; a null input gives an empty array.
        if (items != null) {
            JSONArray jsonArray = new JSONArray();
            for (String item : items) {
                jsonArray.put(item);
            }
            return jsonArray;
        } else {
            return new JSONArray();
        }
    }

    //toIntent

    public static Intent toIntent(JSONObject jsonObject) {
        // Sets the component only when both the package and class names are present.
        if (jsonObject == null) return null;
        try {
            Intent intent = new Intent();
            // optString gives "" for a missing key, so the isEmpty checks treat missing and empty
            // alike.
            String packageName = jsonObject.optString("packageName");
            String className = jsonObject.optString("className");
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
                intent.setComponent(new ComponentName(packageName, className));
            }

            String action = jsonObject.optString("action");
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }

            // Read as null when missing, so setDataAndType gets a null type. Empty data also
            // becomes a null URI.
            String data = optStringOrNull(jsonObject, "data");
            String type = optStringOrNull(jsonObject, "type");
            intent.setDataAndType(TextUtils.isEmpty(data) ? null : Uri.parse(data), type);

            // optInt gives 0 for a missing key, so no flags are set.
            int flags = jsonObject.optInt("flags");
            if (flags != 0) {
                intent.setFlags(flags);
            }

            JSONArray categories = jsonObject.optJSONArray("categories");
            if (categories != null) {
                for (int i = 0; i < categories.length(); i++) {
                    String category = categories.optString(i);
                    if (!TextUtils.isEmpty(category)) {
                        intent.addCategory(category);
                    }
                }
            }

            String intentPackage = jsonObject.optString("package");
            if (!TextUtils.isEmpty(intentPackage)) {
                intent.setPackage(intentPackage);
            }

            JSONObject extras = jsonObject.optJSONObject("extras");
            if (extras != null) {
                Iterator<String> keys = extras.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = extras.opt(key);
                    // Only strings, numbers and booleans come back. Nested objects, arrays and
                    // JSON null are dropped. The types are disjoint, so at most one branch
                    // applies. Parsed JSON numbers arrive as Integer, Long or Double: 5 gives an
                    // int extra, 5000000000 gives a long and 1.5 gives a double. A long extra that
                    // fits in an int therefore returns as an int.
                    if (value instanceof CharSequence) {
                        intent.putExtra(key, (CharSequence) value);
                    }
                    if (value instanceof Integer) {
                        intent.putExtra(key, ((Integer) value).intValue());
                    }
                    if (value instanceof Float) {
                        intent.putExtra(key, ((Float) value).floatValue());
                    }
                    if (value instanceof Long) {
                        intent.putExtra(key, ((Long) value).longValue());
                    }
                    if (value instanceof Double) {
                        intent.putExtra(key, ((Double) value).doubleValue());
                    }
                    if (value instanceof Boolean) {
                        intent.putExtra(key, ((Boolean) value).booleanValue());
                    }
                }
            }
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * jsonObject must be non-null. Booleans, nested values and nulls are left out, and only String
     * text is kept.
     */
    public static Bundle toBundle(JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = jsonObject.opt(key);
            if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            }
        }
        return bundle;
    }

    /**
     * Returns null instead of throwing when the key is absent.
     */
    public static String optStringOrNull(JSONObject jsonObject, String name) {
        try {
            return jsonObject.getString(name);
        } catch (Exception e) {
            return null;
        }
    }

}
