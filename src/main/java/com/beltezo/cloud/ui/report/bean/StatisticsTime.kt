/*
 * Holds the report's week-start and month-start settings, read from the book config entry
 * "report.statistics_time" with both values defaulting to 1 when the entry is absent or
 * unreadable, and written back out as JSON under the same keys the @SerializedName annotations
 * use.
 */
package com.beltezo.cloud.ui.report.bean

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.utils.GsonUtil
import org.json.JSONObject

data class StatisticsTime(
    /**
     * 一周开始时间
     */
    @SerializedName("weekStart") var weekStart: Int = 1,
    /**
     * 每月开始时间，默认是每月1号
     */
    @SerializedName("monthStart") var monthStart: Int = 1,
) {

    /**
     * True only when the month begins on day 1, which is also the default.
     */
    fun isMonthStart(): Boolean {
        return monthStart == 1
    }

    /**
     * Builds the JSON by hand with the two annotated key names, so the text has the same shape
     * loadFromConfig parses.
     */
    override fun toString(): String {
        val json = JSONObject()
        json.put("weekStart", weekStart)
        json.put("monthStart", monthStart)
        return json.toString()
    }

    companion object {
        /**
         * Any null or empty entry, any exception from parsing, or a null parse result yields a
         * fresh instance with both fields at 1.
         */
        fun loadFromConfig(): StatisticsTime {
            val config = CloudBookConfigManager.getConfigValue("report.statistics_time")
            var statisticsTime: StatisticsTime? = null
            try {
                if (!config.isNullOrEmpty()) {
                    statisticsTime = GsonUtil.fromJson2(StatisticsTime::class.java, config)
                }
            } catch (e: Exception) {
                // 解析失败时使用默认配置
            }
            if (statisticsTime == null) {
                statisticsTime = StatisticsTime()
            }
            return statisticsTime
        }
    }
}
