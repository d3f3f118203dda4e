/*
 * Builds display text for the multi-edit screens from lists of transactions. The two collect
 * methods pull one name per transaction, chosen by trade type or tag type, into a list that keeps
 * first-seen order and drops nulls and duplicates. Such a list can then be shortened into a
 * one-line summary by joinNameSummary. The remaining methods map a trade-type string to a fixed
 * label or to a pair of tab titles, and they keep no state between calls.
 */
package com.beltezo.cloud.ui.trans.multiedit

import com.beltezo.BaseApplication
import com.beltezo.cloud.R
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction

/**
 * 多编辑共用辅助
 */
object CloudMultiEditHelper {
    /**
     * 拼接标题
     * @param nameList 名字集合
     * @param tail 最后提示语
     */
    fun joinNameSummary(nameList: List<String>, tail: String): String {
        // With no names, the result is a resource string followed by tail; the non-empty branch
        // never appends tail.
        if (nameList.isEmpty()){
            return BaseApplication.getResString(R.string.trans_common_res_id_202) + tail
        } else {
            val sb = StringBuilder()
            // Shows at most the first three names, separated by "、", then adds one suffix holding
            // the total count. For example, ["A","B","C","D","E"] gives "A、B、C" + res_499 + "5" +
            // res_48, and ["A","B"] gives just "A、B".
            nameList.forEachIndexed { index, name ->
                if (index != 0 && index < 3)
                    sb.append("、")
                if (index < 3)
                    sb.append(name)
                if (index == 3) {
                    sb.append(BaseApplication.getResString(R.string.trans_common_res_id_499))
                    sb.append(nameList.size)
                    sb.append(BaseApplication.getResString(R.string.MultiEditActivity_res_id_48))
                    // Returning here only ends the current lambda call; later indices above 3
                    // match no branch, so the suffix is still added only once.
                    return@forEachIndexed
                }
            }
            return sb.toString()
        }
    }

    /**
     * 收集账户名到集合中
     * @param tradeType 交易类型
     * @param trans 交易列表
     * @param isAccountTo 转入
     */
    fun collectCounterpartyNames(tradeType: String, trans: List<Transaction>, isAccountTo: Boolean): List<String> {
        val result = mutableListOf<String>()
        if (trans.isNotEmpty()) {
            // Declared outside the loop, so each transaction overwrites the value from the one
            // before.
            var comparedName: String? = ""
            trans.forEach { tans ->
                when (tradeType) {
                    TradeType.PAYOUT.value,
                    TradeType.INCOME.value,
                    TradeType.REFUND.value -> {
                        comparedName = tans.account?.name

                    }

                    // For transfers, isAccountTo picks the destination account over the source
                    // account.
                    TradeType.TRANSFER.value -> {
                        if (isAccountTo) {
                            comparedName = tans.toAccount?.name
                        } else {
                            comparedName = tans.fromAccount?.name
                        }
                    }
                }
                // contains() keeps the list unique and in first-seen order, and a transaction
                // without that account adds nothing.
                if (comparedName != null && !result.contains(comparedName)) {
                    result.add(comparedName)
                }
            }
        }
        return result
    }

    /**
     * 收集Tag实体Name到集合中
     * @param type 标签类型
     * @param trans 交易列表
     */
    fun collectTagNames(type: TagTypeForPicker, trans: List<Transaction>): List<String> {
        val result = mutableListOf<String>()
        if (trans.isNotEmpty()) {
            var comparedName: String? = ""
            trans.forEach { tans ->
                when (type) {
                    TagTypeForPicker.PayoutCategory,
                    TagTypeForPicker.IncomeCategory -> {
                        // Both category picker types read the category name, which is accessed
                        // without a null check.
                        comparedName = tans.category.name
                    }

                    TagTypeForPicker.Member -> {
                        comparedName = tans.member?.name
                    }

                    TagTypeForPicker.Merchant -> {
                        comparedName = tans.merchant?.name
                    }
                    TagTypeForPicker.Project -> {
                        comparedName = tans.project?.name
                    }

                    else -> {}
                }
                // Same rule as collectCounterpartyNames: null names are skipped and repeated names
                // are kept only once.
                if (comparedName != null && !result.contains(comparedName)) {
                    result.add(comparedName)
                }
            }
        }
        return result
    }

    /**
     * 根据交易类型获取交易类型名称
     * @param tradeType 交易类型
     * @return 交易类型名称
     */
    fun tradeTypeLabel(tradeType: String): String {
        // Only payout, income and transfer have labels; refund and any other value give an empty
        // string.
        return if (tradeType == TradeType.PAYOUT.value) {
            "支出"
        } else if (tradeType == TradeType.INCOME.value) {
            "收入"
        } else if (tradeType == TradeType.TRANSFER.value) {
            "转账"
        } else ""
    }

    /**
     * Returns two tab titles per trade type: refund shares payout's pair, and any unknown type
     * falls back to the same pair as income.
     */
    fun getTabLabels(type: String): Array<String> {
        return when (type) {
            TradeType.PAYOUT.value,
            TradeType.REFUND.value -> {
                arrayOf(
                    BaseApplication.getResString(com.beltezo.trans.R.string.NavTransUtils_res_id_2),
                    BaseApplication.getResString(com.beltezo.trans.R.string.NavTransUtils_res_id_3)
                )
            }

            TradeType.TRANSFER.value -> {
                arrayOf(
                    BaseApplication.getResString(com.beltezo.trans.R.string.NavTransUtils_res_id_1),
                    BaseApplication.getResString(com.beltezo.trans.R.string.NavTransUtils_res_id_2)
                )
            }

            TradeType.INCOME.value -> {
                arrayOf(
                    BaseApplication.getResString(com.beltezo.trans.R.string.NavTransUtils_res_id_1),
                    BaseApplication.getResString(com.beltezo.trans.R.string.NavTransUtils_res_id_3)
                )
            }

            else -> {
                arrayOf(
                    BaseApplication.getResString(com.beltezo.trans.R.string.NavTransUtils_res_id_1),
                    BaseApplication.getResString(com.beltezo.trans.R.string.NavTransUtils_res_id_3)
                )
            }
        }
    }
}
