/*
 * Replaces the cached toolbar configs with a fetched list, keyed by page id, and saves the same
 * list as JSON in preferences.
 */
package com.beltezo.widget.toolbar.config

import unnamed.CommonPreferences
import unnamed.ToolbarConfigCache
import unnamed.JsonUtils3

object ToolbarConfigSaver : (List<SuiToolbarConfigItem>?) -> Unit {
    override fun invoke(
        mtbConfigList: List<SuiToolbarConfigItem>?
    ) {
        // A null list leaves both the cache and the saved JSON untouched, while an empty list
        // still clears the cache and is saved.
        mtbConfigList ?: return
        ToolbarConfigCache.clear()

        for (config in mtbConfigList) {
            ToolbarConfigCache.putConfig(config.pageId, config)
        }
        CommonPreferences.setSuiToolbarConfigs(JsonUtils3.toJsonString(mtbConfigList))
    }
}
