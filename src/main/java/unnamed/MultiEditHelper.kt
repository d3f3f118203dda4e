package unnamed

import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.trans.R

/**
 * Text helpers of the cloud batch edit page (CloudMultiEditActivity): the names the selected
 * transactions already carry for one field, the summary of those names, and the trade-type switch
 * options.
 */
object MultiEditHelper {

    /**
     * The distinct names of the given field over the transactions, in list order (categories for the
     * category types; member, merchant or project otherwise). Transactions without the field add none.
     */
    fun getTagNames(type: TagTypeForPicker, transList: List<Transaction>): List<String> {
        return transList.mapNotNull {
            when (type) {
                TagTypeForPicker.Member -> it.member?.name
                TagTypeForPicker.Merchant -> it.merchant?.name
                TagTypeForPicker.Project -> it.project?.name
                else -> it.category.name
            }
        }.filter { it.isNotEmpty() }.distinct()
    }

    /**
     * The distinct account names over the transactions: for a transfer the to-accounts when
     * isTransferIn, else the from-accounts; for other trade types the transaction's account.
     */
    fun getAccountNames(tradeType: String, transList: List<Transaction>, isTransferIn: Boolean): List<String> {
        return transList.mapNotNull {
            if (tradeType == TradeType.TRANSFER.value) {
                if (isTransferIn) it.toAccount?.name else it.fromAccount?.name
            } else {
                it.account?.name
            }
        }.filter { it.isNotEmpty() }.distinct()
    }

    /**
     * At most three names joined by "、", then the total count when there are more, as the local
     * book's batch edit page (MultiEditActivity.buildNameSummary) shows them; no names give the
     * "none" text followed by defaultName.
     */
    fun joinNames(names: List<String>, defaultName: String): String {
        val context = BaseApplication.context
        if (names.isEmpty()) {
            return context.getString(R.string.trans_common_res_id_202) + defaultName
        }
        val builder = StringBuilder()
        for (i in names.indices) {
            if (i != 0 && i < 3) {
                builder.append("、")
            }
            if (i < 3) {
                builder.append(names[i])
            }
            if (i == 3) {
                builder.append(context.getString(R.string.trans_common_res_id_499))
                builder.append(names.size)
                builder.append(context.getString(R.string.MultiEditActivity_res_id_48))
                break
            }
        }
        return builder.toString()
    }

    /**
     * The type switch options of the page's type row: every trade type but the current one, with
     * the labels the page's switchTradeType matches ("改为支出", "改为收入", "改为转账"); a refund
     * counts as payout.
     */
    fun getTypeOptions(tradeType: String): Array<String> {
        val current = if (tradeType == TradeType.REFUND.value) TradeType.PAYOUT.value else tradeType
        return listOf(
            TradeType.PAYOUT.value to "改为支出",
            TradeType.INCOME.value to "改为收入",
            TradeType.TRANSFER.value to "改为转账"
        ).filter { it.first != current }.map { it.second }.toTypedArray()
    }

    /**
     * The display name of a trade type value.
     */
    fun getTradeTypeName(tradeType: String): String = TradeType.getTitleByValue(tradeType)
}
