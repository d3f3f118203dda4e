/*
 * Reports whether a named module appears in an account book's synced module list, which is parsed
 * as a JSON array of objects that have a name field.
 */
package unnamed

import com.beltezo.book.data.SyncedBookConfig
import com.beltezo.model.AccountBookVo

import org.json.JSONArray

/**
 * 帐本模块启用检测工具
 */
object ModuleEnabledChecker {

    @JvmStatic
    fun isModuleEnabled(accountBookVo: AccountBookVo, module: String): Boolean {
        val enabledJson = SyncedBookConfig.getInstance(accountBookVo).xBookModuleList

        if (enabledJson.isEmpty()) {
            return false
        }

        val jsonArray = JSONArray(enabledJson)

        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            val name = jsonObject.optString("name")
            // The match is exact and case-sensitive. An object without a name yields an empty
            // string from optString.
            if (name == module) {
                return true
            }
        }

        return false
    }
}
