/*
 * Turns JSON text into beans through Gson: either one object of the given class, or an array whose
 * elements are each converted and collected in order.
 */
package com.dravotec.world.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Json to beans with Gson.
 */
public class GsonUtil {

    /**
     * 将json对象转换成实体
     */
    public static <T> T parseJsonWithGson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    /**
     * 将json数组转换成实体集合
     */
    public static <T> ArrayList<T> jsonToArrayListGson(String json, Class<T> clazz) {
        Gson gson = new Gson();
        ArrayList<T> list = new ArrayList<T>();
        // The top-level value must be a JSON array; getAsJsonArray throws IllegalStateException
        // for anything else, such as an object.
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            // One Gson instance serves every element, and the list keeps the array's order.
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}
