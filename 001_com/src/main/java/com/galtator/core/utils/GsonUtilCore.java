package com.galtator.core.utils;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import app.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class GsonUtilCore {
    public static Gson gson = new Gson();
    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T fromJson(File file, Class<T> clazz) {
        return fromJson(FileUtils.readFile(file), clazz);
    }

    /**
     * Any parse exception returns null.
     */
    public static <T> T fromJson(String data, Class<T> clazz) {
        try {
            return gson.fromJson(data, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A parse error or JSON null yields an empty ArrayMap, never null. Values keep Gson's default
     * types, such as numbers as Double, so T is not checked.
     */
    public static <T> Map<String, T> toMap(String data) {
        Map<String, T> map = null;
        try {
            map = gson.fromJson(data, ArrayMap.class);
        } catch (Exception e) {
            e.getMessage();
        }
        if (map == null) {
            map = new ArrayMap<>();
        }
        return map;
    }

    public static <T> Map<String, T> toMap(File file) {
        if (file != null && file.exists()) {
            return toMap(FileUtils.readFile(file));
        } else {
            return new ArrayMap<>();
        }
    }

    /**
     * A failure mid-array stops the loop but keeps the elements already parsed, so a partial list
     * can be returned. Unparseable input gives an empty list.
     */
    public static <T> List<T> toList(String data, Class<T> gsonBeanClazz) {
        List<T> list = new ArrayList<>();
        try {
            JsonArray array = new JsonParser().parse(data).getAsJsonArray();
            for (JsonElement json : array) {
                T bean = gson.fromJson(json, gsonBeanClazz);
                list.add(bean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    public static <T> List<T> toList(File file, Class<T> clazz) {
        if (file != null && file.exists()) {
            return toList(FileUtils.readFile(file), clazz);
        } else {
            return new ArrayList<>();
        }
    }

    public static boolean objToFile(File cfgFile, Object obj) {
        try {
            FileUtils.writeFile(cfgFile, GsonUtilCore.toJson(obj));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
