package unnamed

import org.json.JSONException
import org.json.JSONObject

/**
 * The account list's display flags, read on construction from the "account" entry that
 * BasicDataDatabaseSource.saveCategoryConfig(2, ...) writes (a JSON string inside the stored
 * wrapper). Missing or malformed entries give hierarchy and icons on, no name sort.
 */
class AccountViewConfig {
    val showHierarchy: Boolean
    val showIcon: Boolean
    val sortByName: Boolean

    init {
        val stored = AccountBookPreferences.getDefault().assetsManagementSetting
        val entry = try {
            val json = if (stored.isNullOrEmpty()) null else JSONObject(stored).optString("account")
            if (json.isNullOrEmpty()) null else JSONObject(json)
        } catch (e: JSONException) {
            null
        }
        showHierarchy = "false" != entry?.optString("show_hierarchy", "true")
        showIcon = "false" != entry?.optString("show_icon", "true")
        sortByName = "sort_by_name" == entry?.optString("sort")
    }
}
