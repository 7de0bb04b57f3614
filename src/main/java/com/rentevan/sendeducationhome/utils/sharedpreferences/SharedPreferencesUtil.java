/*
 * Stores and reads simple values in one private preferences file, choosing the typed setter or
 * getter from the runtime type of the value or the default.
 */
package com.rentevan.sendeducationhome.utils.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentevan.sendeducationhome.MyApplication;

/**
 * One prefs file, opened from the application context, so it also works in field initialisers
 * before an activity's onCreate. Values keep the type of the default (String, Integer, Boolean,
 * Float, Long).
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "send_education_home";

    private static SharedPreferences getSp() {
        return MyApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    //保存数据，按值的类型存
    public static void saveData(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Types other than the four checked above are stored as their toString text, and a
            // null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes the file in the background.
        editor.apply();
    }

    //读取数据，返回与默认值同类型的值
    public static Object getData(String key, Object defValue) {
        SharedPreferences sp = getSp();
        // The default must have the type the key was saved with: after saveData("age", 18),
        // getData("age", 0) returns 18, while getData("age", "") makes the preferences throw a
        // ClassCastException.
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    //清空（退出登录）
    public static void clear() {
        // Removes every key in this file, so each later getData returns its default.
        getSp().edit().clear().apply();
    }
}
