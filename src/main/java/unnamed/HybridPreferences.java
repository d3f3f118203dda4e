/*
 * Keeps string key-value pairs in a private SharedPreferences file for each business name, which
 * is the fixed prefix plus bizName. Each file can be read, written, have one key removed or be
 * cleared. Writes use apply, which commits asynchronously.
 */
package unnamed;

import android.content.Context;

public class HybridPreferences {
    private static final String PREF_NAME = "sui_hybrid_";

    public static void clearPreferences(Context context, String bizName) {
        context.getSharedPreferences(PREF_NAME + bizName, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
    }

    public static String getPreference(Context context, String bizName, String key) {
        return context.getSharedPreferences(PREF_NAME + bizName, Context.MODE_PRIVATE)
                .getString(key, "");
    }

    public static void putPreference(Context context, String bizName, String key, String value) {
        context.getSharedPreferences(PREF_NAME + bizName, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply();
    }

    public static void removePreference(Context context, String bizName, String key) {
        context.getSharedPreferences(PREF_NAME + bizName, Context.MODE_PRIVATE)
                .edit()
                .remove(key)
                .apply();
    }
}
