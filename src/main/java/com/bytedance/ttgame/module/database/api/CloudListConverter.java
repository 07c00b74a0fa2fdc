/*
 * Room type converters for the list columns of RequestCloudData: each list becomes a JSON array
 * string and back again, and null stays null in both directions.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Keeps the lists of the cloud config (login ways, domains) in one text column each, as JSON. */
public class CloudListConverter {
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromIntList(List<Integer> list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static List<Integer> toIntList(String json) {
        // The TypeToken carries the element type, so Gson yields Integer elements rather than
        // Double; for example, "[1,3]" becomes [1, 3].
        return json == null ? null : GSON.fromJson(json, new TypeToken<List<Integer>>() { }.getType());
    }

    @TypeConverter
    public static String fromStringList(List<String> list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static List<String> toStringList(String json) {
        return json == null ? null : GSON.fromJson(json, new TypeToken<List<String>>() { }.getType());
    }
}
