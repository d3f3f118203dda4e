/*
 * Builds display text for transaction filters. buildFilterLabel pairs a localized label with the
 * matching description from TransFilterVo's transFilterDescription, chosen by filter type.
 * formatDateRange treats a zero bound as open-ended and formats each set bound through formatDate.
 */
package unnamed

import android.util.Pair
import com.beltezo.model.invest.TransFilterVo
import com.beltezo.trans.R
import java.util.Calendar
import java.util.Date

object FilterShowUtil {

    /**
     * Types 1–6 select, in order, the category, account, corporation, member, project and
     * transaction type descriptions. Any other type is logged and yields a pair of two empty
     * strings.
     */
    fun buildFilterLabel(type: Int, filterVo: TransFilterVo): Pair<String, String> {
        var label = ""
        var label2 = ""
        when (type) {
            1 -> {
                label = AppContextHolder3.getContext().getString(R.string.order_drawer_menu_symbol_kind)
                label2 = filterVo.transFilterDescription.categoryFilterDesc
            }
            2 -> {
                label = AppContextHolder3.getContext().getString(R.string.order_drawer_menu_symbol_account)
                label2 = filterVo.transFilterDescription.accountFilterDesc
            }
            3 -> {
                label = AppContextHolder3.getContext().getString(R.string.order_drawer_menu_symbol_shop)
                label2 = filterVo.transFilterDescription.corporationFilterDesc
            }
            4 -> {
                label = AppContextHolder3.getContext().getString(R.string.order_drawer_menu_symbol_member)
                label2 = filterVo.transFilterDescription.memberFilterDesc
            }
            5 -> {
                label = AppContextHolder3.getContext().getString(R.string.order_drawer_menu_symbol_project)
                label2 = filterVo.transFilterDescription.projectFilterDesc
            }
            6 -> {
                label = AppContextHolder3.getContext().getString(R.string.trans_common_res_id_425)
                label2 = filterVo.transFilterDescription.transTypeFilterDesc
            }
            else -> LogHelper.logTag("trans", "FilterShowUtil", "getLabel type is unknown : " + type)
        }
        return Pair(label, label2)
    }

    fun formatDateRange(begin: Long, end: Long): String {
        return when {
            // Both bounds at zero mean no date limit, and a string resource is shown.
            begin == 0L && end == 0L -> AppContextHolder3.getContext().getString(R.string.SuperTransactionMainActivity_res_id_62)
            // Only an end bound gives the end date followed by 以前. The next case gives the start
            // date followed by 以后.
            begin == 0L && end != 0L -> "${formatDate(end)}以前"
            begin != 0L && end == 0L -> "${formatDate(begin)}以后"
            else -> "${formatDate(begin)} ~ ${formatDate(end)}"
        }
    }

    fun formatDate(time: Long): String {
        val instance = Calendar.getInstance()
        instance.time = Date(time)
        // Calendar.MONTH is zero-based, hence the +1. Parts are not zero-padded, so month 3, day 5
        // renders as "<year>.3.5" in the device's default time zone.
        return "${instance.get(Calendar.YEAR)}.${instance.get(Calendar.MONTH) + 1}.${instance.get(Calendar.DATE)}"
    }

}
