/*
 * Builds display text from transactions: account, category, member, merchant or project names are
 * gathered in first-seen order without repeats, then joined into a short summary. Trade types are
 * matched by their string value against TradeType entries, which also choose a label and a pair of
 * tab titles.
 */
package unnamed

import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.R

object TransactionLabelHelper {

    /**
     * Joins at most three names with 、 and, for four or more, appends resource 499, the total
     * count and resource 48; five names A to E give A、B、C, then those parts with 5.
     */
    fun joinTagNames(list: List<String>, suffix: String): String {
        // An empty list gives the resource text followed by suffix; suffix is used only here.
        if (list.isEmpty()) return "${AppContextHolder.getString(R.string.trans_common_res_id_202)}$suffix"
        val sb = StringBuilder()
        list.forEachIndexed { index, s ->
            if (index != 0 && index < 3) sb.append("、")
            if (index < 3) sb.append(s)
            if (index == 3) {
                sb.append(AppContextHolder.getString(R.string.trans_common_res_id_499));sb.append(list.size);sb.append(AppContextHolder.getString(R.string.MultiEditActivity_res_id_48))
                // This only ends the current iteration; later indexes match no branch, so nothing
                // more is appended.
                return@forEachIndexed
            }
        }
        return sb.toString()
    }

    /**
     * Gathers account names; for transfers, isAccountTo picks the destination account, otherwise
     * the source account.
     */
    fun collectTagNames(tradeType: String, trans: List<Transaction>, isAccountTo: Boolean): List<String> {
        val list = mutableListOf<String>()
        if (trans.isEmpty()) return list

        var name: String? = ""
        for (transaction in trans) {
            when {
                tradeType == TradeType.PAYOUT.value || tradeType == TradeType.INCOME.value || tradeType == TradeType.REFUND.value -> {
                    name = transaction.account?.name
                }
                tradeType == TradeType.TRANSFER.value -> {
                    name = if (isAccountTo) transaction.toAccount?.name else transaction.fromAccount?.name
                }
            }
            // Null names are dropped and repeats skipped, keeping first-seen order; each check
            // scans the list.
            if (name != null && !list.contains(name)) list.add(name)
        }
        return list
    }

    /**
     * Gathers names like collectTagNames, but the picker type selects the field; both category
     * types read the category name.
     */
    fun collectNamesForPicker(type: TagTypeForPicker, trans: List<Transaction>): List<String> {
        val list = mutableListOf<String>()
        if (trans.isEmpty()) return list

        var name: String? = ""
        for (transaction in trans) {
            when (type) {
                TagTypeForPicker.PayoutCategory, TagTypeForPicker.IncomeCategory -> {
                    name = transaction.category.name
                }
                TagTypeForPicker.Member -> {
                    name = transaction.member?.name
                }
                TagTypeForPicker.Merchant -> {
                    name = transaction.merchant?.name
                }
                TagTypeForPicker.Project -> {
                    name = transaction.project?.name
                }
                else -> {}
            }
            if (name != null && !list.contains(name)) list.add(name)
        }
        return list
    }

    /**
     * Chinese labels for expense, income and transfer; any other value, refund included, gives an
     * empty string.
     */
    fun tradeTypeLabel(tradeType: String): String {
        return when (tradeType) {
            TradeType.PAYOUT.value -> "支出"
            TradeType.INCOME.value -> "收入"
            TradeType.TRANSFER.value -> "转账"
            else -> ""
        }
    }

    /**
     * Tab titles come from the trans module resources: payout and refund use 2 and 3, transfer 1
     * and 2, income and any other type 1 and 3.
     */
    fun tradeTypeTabs(type: String): Array<String> {
        return if (type == TradeType.PAYOUT.value || type == TradeType.REFUND.value) {
            arrayOf(AppContextHolder.getString(com.beltezo.trans.R.string.NavTransUtils_res_id_2), AppContextHolder.getString(com.beltezo.trans.R.string.NavTransUtils_res_id_3))
        } else if (type == TradeType.TRANSFER.value) {
            arrayOf(AppContextHolder.getString(com.beltezo.trans.R.string.NavTransUtils_res_id_1), AppContextHolder.getString(com.beltezo.trans.R.string.NavTransUtils_res_id_2))
        } else if (type == TradeType.INCOME.value) {
            arrayOf(AppContextHolder.getString(com.beltezo.trans.R.string.NavTransUtils_res_id_1), AppContextHolder.getString(com.beltezo.trans.R.string.NavTransUtils_res_id_3))
        } else {
            arrayOf(AppContextHolder.getString(com.beltezo.trans.R.string.NavTransUtils_res_id_1), AppContextHolder.getString(com.beltezo.trans.R.string.NavTransUtils_res_id_3))
        }
    }
}
