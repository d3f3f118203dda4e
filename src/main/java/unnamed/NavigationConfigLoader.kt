/*
 * Builds the top or bottom navigation tab configuration from JSON. It reads the book-level config
 * first and falls back to local config. The hiddenItems ids and the forceItems entries are parsed
 * into a NavigationConfig, and each entry is kept only if isItemVisible accepts it. Every public
 * getter calls loadConfig again, so each call re-reads and re-parses the config.
 */
package unnamed

import android.text.TextUtils
import com.beltezo.book.preference.FunctionEntranceConfig
import org.json.JSONObject

/*
 导航Tab配置管理
 */
object NavigationConfigLoader {
    /**
     * 获取底部 tab 显示列表
     */
    @JvmStatic
    fun getBottomNavItems(): MutableList<ConfigState> = loadConfig(false).items
    /**
     * 获取底部 tab 隐藏项配置
     */
    @JvmStatic
    fun getBottomNavConfig(): IntArrayState = loadConfig(false).hiddenConfig

    /**
     * 获取顶部 tab 显示列表
     */
    @JvmStatic
    fun getTopNavItems(): MutableList<ConfigState> = loadConfig(true).items

    /**
     * 获取顶部 tab 隐藏项配置
     */
    @JvmStatic
    fun getTopNavConfig(): IntArrayState = loadConfig(true).hiddenConfig

    fun loadConfig(isTop:Boolean):NavigationConfig{
        // Top and bottom tabs use different config keys and position limits.
        val configKey = if(isTop) "main_top_nav_config" else "main_bottom_nav_config"
        // Upper bound for a custom item's position: 3 for top, 2 for bottom.
        val maxPosition = if(isTop) 3 else 2

        val navConfig = NavigationConfig()
        //读取账本配置，为空时读取本地配置
        var configStr: String? = WidgetManager.getInstance().getBookConfig(configKey)
        // An empty book config falls back to local config; if that is also empty, an empty
        // NavigationConfig is returned.
        if(TextUtils.isEmpty(configStr)){
            configStr = LocalConfigLoader.loadConfig(configKey)
            if(configStr.isNullOrEmpty()){
                return navConfig
            }
        }
        //解析JSON
        try {
            // Parse errors are caught below, so the result keeps whatever was filled before the
            // failure.
            val configJson = JSONObject(configStr)
            val hiddenItems = configJson.optJSONArray("hiddenItems") //隐藏项ID
            if(hiddenItems!=null){
                val hiddenItemIds = navConfig.hiddenConfig
                val len = hiddenItems.length()
                val intList = IntArray(len)
                (0 until len).forEach { i ->
                    intList[i] = hiddenItems.optInt(i)
                }
                // The hidden ids are stored before forceItems are read, because isItemVisible
                // checks each item against them.
                hiddenItemIds.values = intList
            }
            val forceItems = configJson.optJSONArray("forceItems")
            if(forceItems!=null){
                (0 until forceItems.length()).forEach { i ->
                    val navItem = ConfigState()
                    // getJSONObject throws on a non-object element, which ends the loop through
                    // the catch below.
                    val jsonObject = forceItems.getJSONObject(i)
                    // JSON keys map onto ConfigState fields: id to sortMode, link to searchText,
                    // iconUrl to startDate, title to endDate, position to pageSize.
                    navItem.sortMode = jsonObject.optInt("id")
                    navItem.searchText = jsonObject.optString("link")
                    navItem.startDate = jsonObject.optString("iconUrl")
                    // When "title" is absent, resolveTitle supplies the fallback.
                    navItem.endDate = jsonObject.optString("title",resolveTitle(navItem))
                    navItem.pageSize = jsonObject.optInt("position")
                    if(isItemVisible(navConfig.hiddenConfig.values,navItem,maxPosition)){
                        navConfig.items.add(navItem)
                    }
                }
            }
        } catch (e:Exception) {
            LogHelper.logCaught("", "book", "BmsNavigationHelper", e)
        }
        return navConfig
    }

    /**
     * 解析标题
     */
    fun resolveTitle(item: ConfigState): String {
        // Id -1 marks a custom item that keeps its own title.
        if (item.sortMode == -1) {
            return item.endDate
        }
        val fr = FunctionEntranceConfig.entriesById.get(item.sortMode)
        // Known entrance ids use the entrance's displayName; unknown ids fall back to endDate.
        return fr?.displayName ?: item.endDate
    }

    /**
     * item是否显示
     */
    fun isItemVisible(hiddenIds: IntArray?, item: ConfigState, maxPosition: Int): Boolean {
        //隐藏列表判断
        val id = item.sortMode
        // Hidden ids take priority. For example, with hiddenIds [3, 5], an item with id 5 is
        // dropped whatever its other fields hold.
        if(hiddenIds!=null && ArrayUtils.contains(hiddenIds.toTypedArray(),id)){
            return false
        }
        // id 为 -1 时需校验各字段及位置
        if (item.sortMode == -1) {
            // A custom item needs a link, a title, an icon and a position within 0..maxPosition.
            // For example, a bottom item at position 3 is rejected because the maximum is 2.
            return !TextUtils.isEmpty(item.searchText)
                && !TextUtils.isEmpty(item.endDate)
                && !TextUtils.isEmpty(item.startDate)
                && item.pageSize >= 0
                && item.pageSize <= maxPosition
        }
        // 入口需存在、未废弃且已同步
        val fr = FunctionEntranceConfig.entriesById.get(id)
        // Any other id must map to an existing, non-deprecated entrance with sync set.
        return fr != null && !fr.deprecated && fr.sync
    }
}
