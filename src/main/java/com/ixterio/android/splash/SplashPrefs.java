/*
 * Reads and writes single values in a private SharedPreferences file, choosing the typed getter or
 * setter from the runtime class of the supplied default or value. Only String, Integer, Boolean,
 * Float and Long are handled. PrefsBuilder fixes the context, file name and value type so callers
 * pass only key and value, and defaultPrefs binds the file msplash_sp.
 */
package com.ixterio.android.splash;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

import unnamed.NullChecks;

/**
 *
 * 启动广告SharedPrefs存储
 *
 */
public final class SplashPrefs {

    /**
     * 基本类型的默认值映射
     */
    public static final Map<Class, Object> DEFAULT_VALUES = new ConcurrentHashMap<>();

    static {
        // Fallbacks that getPref passes to NullChecks.firstNonNull alongside the caller's default,
        // one per supported type.
        DEFAULT_VALUES.put(Integer.class, 0);
        DEFAULT_VALUES.put(Boolean.class, false);
        DEFAULT_VALUES.put(Float.class, 0f);
        DEFAULT_VALUES.put(Long.class, 0l);
        DEFAULT_VALUES.put(String.class, "");

    }


    public static <T> T getPref(Context context, String spName, String key, T defaultValue) {
        NullChecks.checkAllNotNull(context, spName, key);

        // The default must be non-null because its class picks the getter. An unsupported type
        // falls through and returns null, as does a ClassCastException when the key holds another
        // type, which is caught here.
        String type = defaultValue.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        try {
            //BaseType
            if ("String".equals(type)) {
                return (T) sp.getString(key, NullChecks.firstNonNull((String) defaultValue, (String) DEFAULT_VALUES.get(String.class)));
            } else if ("Integer".equals(type)) {
                return (T) Integer.valueOf(sp.getInt(key, NullChecks.firstNonNull((Integer) defaultValue, (Integer) DEFAULT_VALUES.get(Integer.class))));
            } else if ("Boolean".equals(type)) {
                return (T) Boolean.valueOf(sp.getBoolean(key, NullChecks.firstNonNull((Boolean) defaultValue, (Boolean) DEFAULT_VALUES.get(Boolean.class))));
            } else if ("Float".equals(type)) {
                return (T) Float.valueOf(sp.getFloat(key, NullChecks.firstNonNull((Float) defaultValue, (Float) DEFAULT_VALUES.get(Float.class))));
            } else if ("Long".equals(type)) {
                return (T) Long.valueOf(sp.getLong(key, NullChecks.firstNonNull((Long) defaultValue, (Long) DEFAULT_VALUES.get(Long.class))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void putPref(Context context, String spName, String key, Object value) {
        NullChecks.checkAllNotNull(context, spName, key);

        // Unsupported value types leave the editor empty, yet commit still runs; commit writes
        // synchronously on the calling thread.
        String type = value.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (int) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (boolean) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (long) value);
        }
        editor.commit();
    }

    /**
     * The builder is typed Integer, so get and put through it accept only Integer values.
     */
    public static PrefsBuilder<Integer> defaultPrefs(@NonNull Context context) {
        return new PrefsBuilder<>(context, Integer.class).setSpName("msplash_sp");
    }


    /**
     * 存取类
     * 封装调用putPref、getPref
     */
    public static class PrefsBuilder<T> {

        public final Context context;
        public final Class<T> valueClass;
        /**
         * Null until setSpName; get and put pass it on to getPref and putPref, which check it with
         * NullChecks.
         */
        public String spName;

        public PrefsBuilder(Context context, Class<T> valueClass) {
            NullChecks.checkAllNotNull(context, valueClass);
            this.context = context;
            this.valueClass = valueClass;
        }

        public PrefsBuilder<T> setSpName(String spName) {
            NullChecks.checkAllNotNullWithMessage(spName);
            this.spName = spName;
            return this;
        }

        public T get(String key, T defaultValue) {
            return getPref(context, spName, key, defaultValue);
        }

        public void put(String key, T value) {
            putPref(context, spName, key, value);
        }
    }

}
