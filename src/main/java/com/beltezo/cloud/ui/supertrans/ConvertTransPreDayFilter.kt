/*
 * Predicate that is true when a day string differs from the stored previous one.
 */
package com.beltezo.cloud.ui.supertrans

import android.text.TextUtils

/**
 * 判断日期是否与上一个日期不同
 */
internal class ConvertTransPreDayFilter(private val preDayOfYear: String) : (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        // For example, "12" compared with a preDayOfYear of "11" returns true.
        return  !TextUtils.equals(it, preDayOfYear)
    }
}
