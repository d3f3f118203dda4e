/*
 * Holds the report chart preferences and moves them to and from JSON text. toString writes every
 * field under the same keys its SerializedName annotations use, and loadSetting reads the stored
 * text back from the book config key report.chart_setting.
 */
package com.beltezo.cloud.ui.report.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.manager.CloudBookConfigManager
import org.json.JSONObject
import unnamed.JsonUtils

@StabilityInferred(parameters = 0)
data class ReportChartSetting(
    /**
     * 图表显示方式
     */
    @SerializedName("displayType")
    var displayType: Int = 1,

    /**
     * 筛选类型
     */
    @SerializedName("filterType")
    var filterType: Int = 1,

    /**
     * 统计投资账户
     */
    @SerializedName("countInvestmentAccount")
    var countInvestmentAccount: Boolean = true,

    /**
     * 二级图表排序方式
     */
    @SerializedName("secondChartSortingType")
    var secondChartSortingType: Int = 1,

    /**
     * 是否默认显示上次选择的显示方式
     */
    @SerializedName("rememberLastDisplayType")
    var rememberLastDisplayType: Boolean = false,

    /**
     * 是否默认显示上次选择的筛选类型
     */
    @SerializedName("rememberLastFilterType")
    var rememberLastFilterType: Boolean = false,
) {

    /**
     * Overrides the data-class default so the string is JSON with the annotated keys, so any field
     * added here needs a matching put.
     */
    override fun toString(): String {
        return JSONObject().apply {
            put("displayType", displayType)
            put("filterType", filterType)
            put("countInvestmentAccount", countInvestmentAccount)
            put("secondChartSortingType", secondChartSortingType)
            put("rememberLastDisplayType", rememberLastDisplayType)
            put("rememberLastFilterType", rememberLastFilterType)
        }.toString()
    }

    companion object {

        /**
         * 从账本配置读取图表设置，配置为空或解析失败时返回 null
         */
        fun loadSetting(): ReportChartSetting? {
            val json = CloudBookConfigManager
                .getConfigValue("report.chart_setting")
            // Null and empty stored values both mean no saved setting, so callers get null rather
            // than defaults.
            if (json.isNullOrEmpty()) {
                return null
            }
            // Any exception from parsing becomes null, so malformed stored text acts like a
            // missing setting.
            return runCatching {
                JsonUtils.fromJsonClass(ReportChartSetting::class.java, json)
            }.getOrNull()
        }
    }
}
