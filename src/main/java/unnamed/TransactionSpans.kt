/*
 * Builds the coloured text pieces of a transaction row: a sub-title and main title from a
 * CloudUserTitleDefinedCreator, a signed amount coloured by trade type, and a plain-text type
 * label. Each span builder returns an empty Spannable when there is nothing to show. Otherwise it
 * colours the whole text with one ForegroundColorSpan. The companion functions keep no state, so
 * they can be called in any order.
 */
package unnamed

import android.content.Context
import android.text.Spannable
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.cloud.R
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.utils.usertitledefined.CloudUserTitleDefinedCreator
import com.beltezo.trans.R as TransR

class TransactionSpans {
    companion object {
        // 构造子标题
        fun buildSubTitle(
            context: Context,
            subTitleCreator: CloudUserTitleDefinedCreator,
            transactionVo: Transaction?,
            isForAccountTrans: Boolean
        ): Spannable {
            // A null transaction yields an empty title; the null check below also covers a null
            // result from createTitle.
            var subTitle = if (transactionVo != null)
                subTitleCreator.createTitle(transactionVo, isForAccountTrans) else ""
            // A null title, or one equal to any of these seven string resources, is blanked, so
            // those values never appear as a sub-title.
            if (subTitle == null || BaseApplication.application.getString(R.string.trans_common_res_id_236) == subTitle ||
                        BaseApplication.application.getString(R.string.trans_common_res_id_267) == subTitle ||
                        BaseApplication.application.getString(TransR.string.trans_common_res_id_408) == subTitle ||
                        BaseApplication.application.getString(R.string.trans_common_res_id_168) == subTitle ||
                        BaseApplication.application.getString(TransR.string.trans_common_res_id_409) == subTitle ||
                        BaseApplication.application.getString(TransR.string.trans_common_res_id_410) == subTitle ||
                        BaseApplication.application.getString(TransR.string.trans_common_res_id_411) == subTitle
            ) {
                subTitle = ""
            }
            val subTitleColor = context.resources.getColor(BaseR.color.new_color_text_c6)
            val span = Spannable.Factory.getInstance().newSpannable(subTitle)
            if (!TextUtils.isEmpty(subTitle)) {
                // INCLUSIVE_EXCLUSIVE over 0..length colours the whole text; the span is skipped
                // for empty text because there is nothing to cover.
                span.setSpan(
                    ForegroundColorSpan(subTitleColor), 0, span.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            return span
        }

        // 构造主标题
        fun buildMainTitle(
            context: Context,
            mainTitleCreator: CloudUserTitleDefinedCreator,
            transactionVo: Transaction?,
            isForAccountTrans: Boolean
        ): Spannable {
            // Unlike the sub-title, every non-empty title from the creator is kept, and the colour
            // is looked up only when it will be used.
            val mainTitle = if (transactionVo != null)
                mainTitleCreator.createTitle(transactionVo, isForAccountTrans) else ""
            val span = Spannable.Factory.getInstance().newSpannable(mainTitle)
            if (!TextUtils.isEmpty(mainTitle)) {
                val mainTitleColor = context.resources.getColor(BaseR.color.new_color_text_c7)
                span.setSpan(
                    ForegroundColorSpan(mainTitleColor), 0, span.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            return span
        }

        // 构造金额，颜色随交易类型变化
        fun buildAmountSpan(
            context: Context,
            transactionVo: Transaction,
            showCurrencyCode: Boolean = false
        ): Spannable {
            // showCurrencyCode selects the transaction's converted-amount formatting; otherwise
            // the raw transAmount is formatted with a sign.
            val mainTitle: String = if (showCurrencyCode) {
                transactionVo.formatConvertedAmount()
            } else {
                MoneyFormatUtil.formatMoneySigned(transactionVo.transAmount)
            }
            val span = Spannable.Factory.getInstance().newSpannable(mainTitle)
            if (!TextUtils.isEmpty(span)) {
                val color: Int
                val tradeType = transactionVo.tradeType
                // Payout and transfer share one colour and income gets another. Every other trade
                // type, refund included, uses the list text colour.
                color = if (tradeType == TradeType.PAYOUT.value ||
                    tradeType == TradeType.TRANSFER.value
                ) {
                    context.resources.getColor(BaseR.color.color_sui_num_list_g1)
                } else if (tradeType == TradeType.INCOME.value) {
                    context.resources.getColor(BaseR.color.color_sui_num_list_r1)
                } else {
                    context.resources.getColor(BaseR.color.color_sui_list_txt_b1)
                }

                span.setSpan(ForegroundColorSpan(color), 0, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            return span
        }

        /**
         * Returns an empty string for any trade type not matched below.
         */
        fun buildTypeLabel(vo: Transaction): String {
            val sb = StringBuilder("")
            val tradeType = vo.tradeType

            if (tradeType == TradeType.PAYOUT.value ||
                tradeType == TradeType.INCOME.value ||
                tradeType == TradeType.REFUND.value
            ) {
                sb.append(vo.category.name)
            } else if (tradeType == TradeType.TRANSFER.value) {
                // Transfers require both accounts to be non-null; an empty name is simply left
                // out.
                val fromName: String = vo.fromAccount!!.name
                val toName: String = vo.toAccount!!.name

                if (!TextUtils.isEmpty(fromName)) {
                    // Names longer than 7 characters are cut to 7 and marked with an ellipsis; for
                    // example, from Savings Account to Cash gives Savings...->Cash.
                    if (fromName.length > 7) {
                        val newName: String = fromName.substring(0, 7)
                        sb.append(newName)
                        sb.append("...")
                    } else {
                        sb.append(fromName)
                    }
                }

                if (!TextUtils.isEmpty(toName)) {
                    // The arrow is added only when something precedes it, so an empty source name
                    // yields just the destination.
                    if (!TextUtils.isEmpty(sb)) {
                        sb.append("->")
                    }
                    if (toName.length > 7) {
                        val newName = toName.substring(0, 7)
                        sb.append(newName)
                        sb.append("...")
                    } else {
                        sb.append(toName)
                    }
                }
            } else if (tradeType == TradeType.BALANCE_CHANGED.value) {
                // Balance, liability and creditor changes each map to a fixed string resource
                // instead of account or category names.
                sb.append(BaseApplication.application.getString(R.string.trans_common_res_id_8))
            } else if (tradeType == TradeType.LIABILITY_CHANGED.value) {
                sb.append(BaseApplication.application.getString(R.string.trans_common_res_id_9))
            } else if (tradeType == TradeType.CREDITOR_CHANGED.value) {
                sb.append(BaseApplication.application.getString(R.string.trans_common_res_id_10))
            }

            return sb.toString()
        }
    }
}
