/*
 * Keeps one toolbar config per page id in a process-wide map; putConfig overwrites earlier
 * entries, and getConfig returns null for unknown ids.
 */
package unnamed

import com.beltezo.widget.toolbar.config.SuiToolbarConfigItem

/** 缓存各个页面的工具栏配置数据 */
object ToolbarConfigCache {

    private var configs = HashMap<String, SuiToolbarConfigItem>()

    fun clear() {
        configs.clear()
    }

    fun getConfig(pageId: String): SuiToolbarConfigItem? {
        return configs[pageId]
    }

    fun putConfig(pageId: String, config: SuiToolbarConfigItem) {
        configs[pageId] = config
    }
}
