package com.beltezo.cloud.api

import com.ixterio.cometengine.model.query.filter.TimeRange
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import unnamed.DateUtil
import unnamed.LogHelper
import unnamed.JsonUtils3

/**
 * A null receiver, or empty or unparseable JSON, yields a non-custom range starting at the current
 * year's start.
 */
fun YunReportApi.ReportForm?.toViewModelArgs(): CulViewModel.CustomTimeSelect {
    var _isCustomTimeRange = false
    var _customTimeStart: Long? = null
    val timeRangeJson = this?.timeRangeJson
    if (!timeRangeJson.isNullOrEmpty()) {
        runCatching {
            val timeRange = JsonUtils3.fromJsonClass(TimeRange::class.java, timeRangeJson)
            val dateTimeStart = timeRange.fromTimeMillis
            if (timeRange.isRelativeMode() && dateTimeStart != null) {
                // Only "month" marks the range as custom. "year" sets just the start, and other
                // values keep the defaults.
                // The relative unit is the rounding suffix of from (now-1m/m: month, now-0y/y: year).
                when (timeRange.from?.substringAfterLast('/')) {
                    "m" -> {
                        _isCustomTimeRange = true
                        _customTimeStart = DateUtil.getMonthStartTime(dateTimeStart)
                    }
                    "y" -> {
                        _customTimeStart = DateUtil.getYearStart(dateTimeStart)
                    }
                }
            }
        }.onFailure {
            // Parse failures are logged and swallowed so the defaults still apply.
            LogHelper.logCaught("神象云账本", "suicloud", "YunReportApi", it)
        }
    }
    return CulViewModel.CustomTimeSelect(
        isMonthSelect = _isCustomTimeRange,
        startTime = _customTimeStart ?: DateUtil.getCurrentYearStart()
    )
}
