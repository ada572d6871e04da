/*
 * Stores and reads values in one private SharedPreferences file. The typed put or get call is
 * chosen from the runtime type of the value or of the default. put and removeKey use apply, so
 * memory updates at once and the disk write happens later.
 */
package com.dalvevio.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具：按默认值的类型存取
 */
public class SPUtils {

    /**
     * 保存在手机里面的文件名
     */
    private static final String FILE_NAME = "share_data";

    private SPUtils() {
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，根据 object 的类型选择对应的存储方法；其他类型保存 toString()
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, including null, is stored as text: a Double 1.5 becomes "1.5" and
            // null becomes "null".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * 读取数据，根据默认值的类型选择对应的读取方法
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        // The default must match the stored type; reading a key saved with put(key, 5) through a
        // String default makes SharedPreferences throw ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A default of any other type, or null, returns null without reading the key.
        return null;
    }

    /**
     * 移除某个 key 值对应的值
     */
    public static void removeKey(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
