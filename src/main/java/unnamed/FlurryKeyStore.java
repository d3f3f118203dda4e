/*
 * Keeps one API key string in the private 'other_process_preferences' file; a key never set reads
 * as an empty string, and each write commits at once through one shared editor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

@Deprecated
public class FlurryKeyStore {
    /**
     * Created on first use of the class, so BaseApplication.application must already be set.
     */
    public static final SharedPreferences otherProcessPrefs = BaseApplication.application.getSharedPreferences("other_process_preferences", Context.MODE_PRIVATE);
    public static final SharedPreferences.Editor prefsEditor = otherProcessPrefs.edit();

    public static String getFlurryApiKey() {
        return getString("flurry_api_key");
    }

    public static String getString(String key) {
        return otherProcessPrefs.getString(key, "");
    }

    public static void putString(String key, String value) {
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    public static void setFlurryApiKey(String s) {
        putString("flurry_api_key", s);
    }
}
