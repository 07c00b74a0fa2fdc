/*
 * Room converter for a List<ConnectInfoData> column: Gson writes each element under its serialized
 * names and reads it back, and null stays null.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Keeps a list of ConnectInfoData in one text column, as JSON. */
public class ConnectListConverter {
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromList(List<ConnectInfoData> list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static List<ConnectInfoData> toList(String json) {
        // The TypeToken gives Gson the element type; without it, the elements would come back as
        // maps.
        return json == null ? null : GSON.fromJson(json, new TypeToken<List<ConnectInfoData>>() { }.getType());
    }
}
