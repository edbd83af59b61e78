/*
 * Shared Gson helpers: a compact Gson and a pretty-printing Gson are built from the same builder
 * settings. The fromJson helpers return null for null input, and they also return null after
 * printing and swallowing a parse error.
 */
package app.util;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberStrategy;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class JsonUtils {
    public static Gson gson = newGsonBuilder().create();
    public static Gson prettyGson = newGsonBuilder().setPrettyPrinting().create();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> List<T> fromJsonList(String jsonStr) {
        if(jsonStr != null) {
            try {
                // T is erased at runtime, so the elements come back as Gson's generic values
                // (maps, lists, strings, numbers), not as instances of a caller class.
                return gson.fromJson(jsonStr, new TypeToken<List<T>>() {}.getType());
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static <T> Map<String, T> fromJsonMap(String jsonStr) {
        if(jsonStr != null) {
            try {
                // Parses into an ArrayMap, so the values are likewise generic JSON values.
                return gson.fromJson(jsonStr, ArrayMap.class);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    public static <T> T fromJson(String jsonStr, Class<T> tClass) {
        if(jsonStr != null) {
            try {
                return gson.fromJson(jsonStr, tClass);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String toPrettyJson(Object object) {
        return prettyGson.toJson(object);
    }

    public static GsonBuilder newGsonBuilder() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        try{
            //by default, gson transfers the number type to double. We want to keep its original type
            Class<?> toNumberPolicyClass = Class.forName("com.google.gson.ToNumberPolicy");
            // Done by reflection so that a Gson build lacking ToNumberPolicy still works: the
            // lookup throws, the error is ignored and the double default stays. With
            // LONG_OR_DOUBLE, 42 reads as Long 42 and 1.5 reads as Double.
            final Object longOrDoublePolicy = toNumberPolicyClass.getField("LONG_OR_DOUBLE").get(null);
            GsonBuilder.class.getMethod("setObjectToNumberStrategy", ToNumberStrategy.class).invoke(gsonBuilder, longOrDoublePolicy);
        }catch (Exception ignored){
        }
        // Keeps characters such as <, > and = literal instead of writing them as unicode escapes.
        gsonBuilder.disableHtmlEscaping();
        return gsonBuilder;
    }
}
