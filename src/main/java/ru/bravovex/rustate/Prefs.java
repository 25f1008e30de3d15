/*
 * Static helpers over one private SharedPreferences file named settings. They store strings,
 * booleans and string lists, and each list is kept as JSON array text.
 */
package ru.bravovex.rustate;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The app's stored settings (nickname, first start, push token, binder lines).
 */
public class Prefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as "" here and as false in getBoolean, so an absent value can't be
        // told apart from an empty or false one.
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** The stored list, or null until one is stored. */
    public static ArrayList<String> getList(Context context, String key) {
        String json = prefs(context).getString(key, null);
        if (json == null) return null;
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
            return list;
        } catch (JSONException e) {
            // Text that is not a JSON array reads as null, the same as a key that was never
            // stored.
            return null;
        }
    }

    public static void putList(Context context, String key, java.util.List<String> list) {
        // The list is stored as a string under the key, so getString on the same key returns the
        // JSON text.
        prefs(context).edit().putString(key, new JSONArray(list).toString()).apply();
    }
}
