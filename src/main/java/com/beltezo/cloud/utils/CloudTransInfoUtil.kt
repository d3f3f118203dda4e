/*
 * Turns a transaction into styled display text for list rows. Sub and main titles come from a
 * caller-supplied title creator, a plain title is built from the trade type, and the amount is
 * formatted and tinted by type. The work is done by stateless functions on the companion object.
 * Each Spannable method returns a new spannable and colours its whole length only when the text is
 * non-empty.
 */
package com.beltezo.cloud.utils

import android.content.Context
import android.text.Spannable
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import com.beltezo.BaseApplication
import com.beltezo.cloud.R
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.utils.usertitledefined.CloudUserTitleDefinedCreator
import unnamed.MoneyFormatUtil

class CloudTransInfoUtil {
    private val logTag = "TransInfoUtil"


    companion object {



        /**
         * 创建小标题文字
         */
        fun buildSubTitleSpannable(context: Context, subTitleCreator: CloudUserTitleDefinedCreator, transactionVo: Transaction?, isForAccountTrans: Boolean): Spannable? {
            // A null transaction leaves the title empty, so the result is an empty spannable
            // rather than null.
            var title = ""
            if (transactionVo != null) {
                title = subTitleCreator.createTitle(transactionVo, isForAccountTrans) ?: ""
            }
            // A title equal to any of these seven resource strings is blanked, so that text never
            // shows as a sub title. The match is exact, so a title with extra text around it is
            // kept.
            if (title == BaseApplication.context.getString(R.string.trans_common_res_id_236)
                    || title == BaseApplication.context.getString(R.string.trans_common_res_id_267) || title == BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_408)
                    || title == BaseApplication.context.getString(R.string.trans_common_res_id_168)
                    || title == BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_409)
                    || title == BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_410)
                    || title == BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_411)) {
                title = ""
            }
            val titleColor: Int = context.resources.getColor(com.zenlanix.lib.base.R.color.new_color_text_c6)
            val titleSpan = Spannable.Factory.getInstance().newSpannable(title)
            if (!TextUtils.isEmpty(title)) {
                // INCLUSIVE_EXCLUSIVE means text later inserted at the start takes the colour,
                // while text appended at the end does not.
                titleSpan.setSpan(ForegroundColorSpan(titleColor), 0,
                        titleSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            return titleSpan
        }


        /**
         *  创建大标题文字
         */
        fun buildMainTitleSpannable(context: Context, mainTitleCreator: CloudUserTitleDefinedCreator, transactionVo: Transaction?, isForAccountTrans: Boolean): Spannable? {
            // Unlike the sub title, no values are filtered out here; only null output from the
            // creator becomes empty.
            var title = ""
            if (transactionVo != null) {
                title = mainTitleCreator.createTitle(transactionVo, isForAccountTrans).orEmpty()
            }
            val t = Spannable.Factory.getInstance().newSpannable(title)
            if (!TextUtils.isEmpty(title)) {
                // The colour is looked up only when there is text to tint.
                val titleColor: Int = context.resources.getColor(com.zenlanix.lib.base.R.color.new_color_text_c7)
                t.setSpan(ForegroundColorSpan(titleColor), 0, t.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            return t
        }


        /**
         * Builds a plain title by trade type. Payout, income and refund use the category name, and
         * a transfer joins the two account names. The three change types use fixed resource
         * strings, and any other type yields an empty string.
         */
        fun buildTransactionTitle(vo: Transaction): String? {
            val title = StringBuilder("")
            val typeValue = vo.tradeType
            if (typeValue == TradeType.PAYOUT.value || typeValue == TradeType.INCOME.value || typeValue == TradeType.REFUND.value) {
                title.append(vo.category.name)
            } else if (typeValue == TradeType.TRANSFER.value) { // 转账交易
                // Transfers require both accounts to be non-null; a null account throws here.
                val outAccount = vo.fromAccount!!
                val outAccountName = outAccount.name
                val inAccount = vo
                        .toAccount!!
                val inAccountName = inAccount.name
                if (!TextUtils.isEmpty(outAccountName)) {
                    // Names longer than 7 characters are cut to their first 7 plus "...". For
                    // example, "Travel Wallet" (13 chars) to "Card" gives "Travel ...->Card".
                    if (outAccountName.length > 7) {
                        title.append(outAccountName.substring(0, 7))
                        title.append("...")
                    } else {
                        title.append(outAccountName)
                    }
                }
                if (!TextUtils.isEmpty(inAccountName)) {
                    // The arrow is added only when an out name was written, so an empty out name
                    // gives just the in name with no leading arrow.
                    if (!TextUtils.isEmpty(title)) {
                        title.append("->")
                    }
                    if (inAccountName.length > 7) {
                        title.append(inAccountName.substring(0, 7))
                        title.append("...")
                    } else {
                        title.append(inAccountName)
                    }
                }
            } else if (typeValue == TradeType.BALANCE_CHANGED.value) { // 余额变更
                // 修改余额
                title.append(BaseApplication.context.getString(R.string.trans_common_res_id_8))
            } else if (typeValue == TradeType.LIABILITY_CHANGED.value) { // 负债变更
                title.append(BaseApplication.context.getString(R.string.trans_common_res_id_9))
            } else if (typeValue == TradeType.CREDITOR_CHANGED.value) { // 债权变更
                title.append(BaseApplication.context.getString(R.string.trans_common_res_id_10))
            }
            return title.toString()
        }



        /**
         * 创建交易金额/数值
         */
        fun buildAmountSpannable(context: Context, transactionVo: Transaction, showCurrencyCode: Boolean = false): Spannable? {
            // With showCurrencyCode the transaction's own formatAmount is used; otherwise only
            // transAmount is passed through MoneyFormatUtil.
            val amount = if (showCurrencyCode) transactionVo.formatAmount() else MoneyFormatUtil.formatAmount(transactionVo.transAmount)
            val amountSpannable = Spannable.Factory.getInstance().newSpannable(amount)
            if (!TextUtils.isEmpty(amountSpannable)) {
                val typeValue = transactionVo.tradeType
                val amountColor: Int
                // Payout and transfer share one colour and income gets another. Every other type,
                // such as refund or a balance change, gets the default list text colour.
                amountColor = if (typeValue == TradeType.PAYOUT.value || typeValue == TradeType.TRANSFER.value) {
                    context.resources.getColor(com.zenlanix.lib.base.R.color.color_sui_num_list_g1)
                } else if (typeValue == TradeType.INCOME.value) {
                    context.resources.getColor(com.zenlanix.lib.base.R.color.color_sui_num_list_r1)
                } else { // 其他默认黑色字体
                    context.resources.getColor(com.zenlanix.lib.base.R.color.color_sui_list_txt_b1)
                }
                amountSpannable.setSpan(ForegroundColorSpan(amountColor),
                        0, amountSpannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            return amountSpannable
        }

    }


}
