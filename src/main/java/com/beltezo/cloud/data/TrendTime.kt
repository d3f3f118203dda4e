package com.beltezo.cloud.data

/**
 * Time units, each with a Chinese display label and a lowercase key.
 */
enum class TrendTime(val label: String, val key: String) {
    YEAR_UNIT("年", "year"),
    MONTH_UNIT("月", "month"),
    DATE_UNIT("天", "date")
}
