/*
 * Turns a transaction filter into text for display. getFilterLabel maps a numeric dimension code
 * to a localized label and the matching description taken from the filter's
 * transFilterDescription. formatDateRange renders a begin/end timestamp pair, where 0 stands for
 * an open bound, and uses formatDate for each side.
 */
package com.beltezo.biz.supertrans.v12

import android.util.Pair

import com.zenlanix.tlog.TLog
import com.beltezo.helper.getAppContext
import com.beltezo.model.invest.TransFilterVo
import com.beltezo.trans.R

import java.util.Calendar
import java.util.Date

object FilterShowUtil {
    // Returns the label and the description of the filter dimension selected by type
    fun getFilterLabel(type: Int, filterVo: TransFilterVo): Pair<String, String> {
        // Both values start empty, so an unknown type logs a warning and still returns a Pair of
        // two empty strings.
        var label = ""
        var value = ""
        when (type) {
            1 -> {
                label =
                    getAppContext().getString(R.string.order_drawer_menu_symbol_kind)
                value = filterVo.transFilterDescription.categoryFilterDesc

            }
            2 -> {
                label =
                    getAppContext()
                        .getString(R.string.order_drawer_menu_symbol_account)
                value = filterVo.transFilterDescription.accountFilterDesc

            }
            3 -> {
                label =
                    getAppContext().getString(R.string.order_drawer_menu_symbol_shop)
                value = filterVo.transFilterDescription.corporationFilterDesc

            }
            4 -> {
                label =
                    getAppContext()
                        .getString(R.string.order_drawer_menu_symbol_member)
                value = filterVo.transFilterDescription.memberFilterDesc

            }
            5 -> {
                label =
                    getAppContext()
                        .getString(R.string.order_drawer_menu_symbol_project)
                value = filterVo.transFilterDescription.projectFilterDesc

            }
            6 -> {
                label =
                    getAppContext().getString(R.string.trans_common_res_id_425)
                value = filterVo.transFilterDescription.transTypeFilterDesc

            }
            else -> TLog.warn("trans", "FilterShowUtil", "getLabel type is unknown : $type")
        }
        return Pair(label, value)
    }

    fun formatDateRange(begin: Long, end: Long): String {
        // A zero value means no bound. Both zero gives a fixed resource string, and one zero
        // appends a suffix to the other date. Otherwise the result is "begin ~ end", for example
        // "2024.1.1 ~ 2024.3.5".
        return if (begin == 0L && end == 0L) {
            getAppContext()
                .getString(R.string.SuperTransactionMainActivity_res_id_62)
        } else if (begin == 0L && end != 0L) {
            formatDate(end) + "以前"
        } else if (begin != 0L && end == 0L) {
            formatDate(begin) + "以后"
        } else {
            formatDate(begin) + " ~ " + formatDate(end)
        }
    }


    fun formatDate(time: Long): String {
        val instance = Calendar.getInstance()
        instance.time = Date(time)
        // Calendar months are zero-based, hence the +1. Fields are not zero-padded, and the
        // default time zone applies, so 5 March 2024 prints as "2024.3.5".
        return instance[Calendar.YEAR].toString() + "." + (instance[Calendar.MONTH] + 1) + "." + instance[Calendar.DATE]
    }
}
