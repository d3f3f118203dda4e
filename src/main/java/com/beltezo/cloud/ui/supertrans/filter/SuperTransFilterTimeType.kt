package com.beltezo.cloud.ui.supertrans.filter

import kotlinx.datetime.LocalDate

/**
 * Time choice of the filter page: one of the preset periods, or a custom range of dates (both
 * ends inclusive). [display] is the label the page shows for the choice.
 */
sealed interface SuperTransFilterTimeType : java.io.Serializable {

    val display: String

    enum class Enum(override val display: String) : SuperTransFilterTimeType {
        ALL("全部"),
        THIS_MONTH("本月"),
        PREV_MONTH("上月"),
        THIS_YEAR("本年"),
        PREV_YEAR("去年"),
    }

    data class Custom(val begin: LocalDate, val end: LocalDate) : SuperTransFilterTimeType {
        override val display: String get() = "自定义"
    }
}
