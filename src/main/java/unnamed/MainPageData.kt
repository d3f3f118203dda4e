/*
 * Describes one board or panel entry, identified by key and grouped by category, with Gson field
 * names matching the property names. Only key, category and the mutable result are public; name,
 * categoryName and config stay private. The companion's factories build preset entries with fixed
 * keys, display names and categories, leaving categoryName, config and result null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MainPageData(
    @SerializedName("key") val key: String,
    @SerializedName("name") private val name: String?,
    @SerializedName("category") val category: String,
    @SerializedName("categoryName") private val categoryName: String? = null,
    @SerializedName("config") private val config: Any? = null,
    @SerializedName("result") var result: Any? = null
) {
    companion object {
        fun presetThisMonth(): MainPageData {
            return MainPageData("build-in-this-month", "本月", "board-setting-filter")
        }

        fun presetToday(): MainPageData {
            return MainPageData("build-in-today", "今天", "board-setting-filter")
        }

        fun presetThisWeek(): MainPageData {
            return MainPageData("build-in-this-week", "本周", "board-setting-filter")
        }

        fun presetThisYear(): MainPageData {
            return MainPageData("build-in-transaction", "本年", "board-setting-filter")
        }

        fun presetMainPage(): MainPageData {
            return MainPageData(key = "build-in-main-page", name = "首页", category = "board-panel-metric")
        }

        fun presetTimeline(): MainPageData {
            return MainPageData(
                key = "component_timeline_transaction",
                name = "时间轴流水",
                category = "component_timeline_transaction"
            )
        }

        /**
         * The caller supplies the key while name and category are fixed, so two presets with the
         * same key compare equal as data classes until a result is set.
         */
        fun presetSuperFlow(key: String): MainPageData {
            return MainPageData(key, "超级流水", "board-setting-filter")
        }

    }
}
