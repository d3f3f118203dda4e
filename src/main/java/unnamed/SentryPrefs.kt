/*
 * Reads and writes strings in the private "sentry" SharedPreferences, reached through
 * Privacy.getContext(). The getter returns cachedPreferences when it is set and otherwise reopens
 * the file on each call. Without a context, getSavedValue reports the default and saveValue writes
 * nothing.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.yl.lib.sentry.hook.PrivacySentry.Privacy

internal object SentryPrefs {
    var cachedPreferences: SharedPreferences? = null

    // 返回SharedPreferences
    val preferences: SharedPreferences?
        get() {
            if (cachedPreferences != null) {
                return cachedPreferences
            }
            val context: Context? = Privacy.getContext()
            return if (context != null) {
                context.getSharedPreferences("sentry", Context.MODE_PRIVATE)
            } else null
        }

    // 通过缓存获取
    fun getSavedValue(key: String, defaultVal: String): Pair<Boolean, Any?>? {
        if (preferences == null) {
            return Pair(false, defaultVal)
        }
        // A sentinel default tells a missing key apart from a stored value, so the first element
        // of the pair is true only when the key held a string.
        val c = preferences?.getString(key, "|PrivacyEmpty|")
        val isEmp = "|PrivacyEmpty|" == c
        val ob: Any? = if (isEmp) defaultVal else c
        return Pair(!isEmp, ob)
    }

    // 保存到缓存中
    fun saveValue(key: String, value: String) {
        val preferences = this.preferences
        var editor: SharedPreferences.Editor? = null
        if (preferences != null) {
            editor = preferences.edit()
        }
        if (editor != null) {
            val updatedEditor: SharedPreferences.Editor? = editor.putString(key, value)
            if (updatedEditor != null) {
                updatedEditor.apply()
            }
        }
    }
}
