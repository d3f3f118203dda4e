/*
 * Builds new Transaction objects from cloud templates and converts notify types into numeric
 * repeat codes, then into display text. notifyTypeToRepeatType and formatRepeatText must share one
 * code table. Each code from 1 to 8 selects one localized prefix, and 0 means no prefix.
 * Int.MIN_VALUE, like any other unlisted code, falls through to the empty prefix.
 */
package unnamed

import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.data.Template
import com.beltezo.cloud.data.Transaction
import com.beltezo.trans.R

object NotifyTemplateMapper {
    /**
     * Nullable references overwrite the new Transaction's values only when the template has them.
     * Amount, memo and time are always copied; a template without a type keeps the default.
     * (The cloud Template carries no tag list or images: member, merchant and project are its tags.)
     */
    fun templateToTransaction(template: Template): Transaction {
        // A fresh Transaction is built on each call, so the template itself is never changed.
        val transaction = Transaction("")
        template.tradeType?.let { transaction.tradeType = it }
        transaction.transAmount = template.amount
        transaction.memo = template.memo
        val category = template.category
        if (category != null) {
            transaction.category = category
        }
        val account = template.account
        if (account != null) {
            transaction.account = account
        }
        val fromAccount = template.fromAccount
        if (fromAccount != null) {
            transaction.fromAccount = fromAccount
        }
        val toAccount = template.toAccount
        if (toAccount != null) {
            transaction.toAccount = toAccount
        }
        val project = template.project
        if (project != null) {
            transaction.project = project
        }
        val member = template.member
        if (member != null) {
            transaction.member = member
        }
        val merchant = template.merchant
        if (merchant != null) {
            transaction.merchant = merchant
        }
        transaction.transTime = template.transTime
        return transaction
    }

    // Maps a notify type to its repeat type code; unknown types give Int.MIN_VALUE.
    fun notifyTypeToRepeatType(notifyType: String): Int {
        // NO_REPEAT and any unmatched string both end as Int.MIN_VALUE, so callers cannot tell the
        // two apart.
        var repeatType = Int.MIN_VALUE
        when (notifyType) {
            NotifyType.NO_REPEAT.value -> {
                repeatType = Int.MIN_VALUE
            }

            NotifyType.ONE_TIME.value -> {
                repeatType = 0
            }

            NotifyType.EVERY_DAY.value -> {
                repeatType = 1
            }

            NotifyType.EVERY_WEEK.value -> {
                repeatType = 2
            }

            // The codes do not follow the declaration order: WEEK_DAY is 8 and EVERY_TWO_WEEK is
            // 5. A new type needs a code that is not already used here or in formatRepeatText.
            NotifyType.WEEK_DAY.value -> {
                repeatType = 8
            }

            NotifyType.EVERY_TWO_WEEK.value -> {
                repeatType = 5
            }

            NotifyType.EVERY_MONTH.value -> {
                repeatType = 3
            }

            NotifyType.EVERY_SEASON.value -> {
                repeatType = 6
            }

            NotifyType.EVERY_HALF_YEAR.value -> {
                repeatType = 7
            }

            NotifyType.EVERY_YEAR.value -> {
                repeatType = 4
            }
        }
        return repeatType
    }

    fun formatRepeatText(repeatType: Int, time: String): String {
        var prefix = ""
        when (repeatType) {
            0 -> return time
            // For example, EVERY_DAY maps to 1 in notifyTypeToRepeatType, and 1 here puts string
            // trans_common_res_id_356 before the time.
            1 -> prefix = BaseApplication.application.getString(R.string.trans_common_res_id_356)
            2 -> prefix = BaseApplication.application.getString(R.string.trans_common_res_every_week)
            3 -> prefix = BaseApplication.application.getString(R.string.trans_common_res_id_358)
            4 -> prefix = BaseApplication.application.getString(R.string.trans_common_res_id_359)
            5 -> prefix = BaseApplication.application.getString(R.string.trans_common_res_id_360)
            6 -> prefix = BaseApplication.application.getString(R.string.trans_common_res_id_361)
            7 -> prefix = BaseApplication.application.getString(R.string.trans_common_res_id_362)
            8 -> prefix = BaseApplication.application.getString(R.string.QuickAddTransFragment_res_id_30)
        }
        // Unlisted codes keep the empty prefix, so the result starts with a space: Int.MIN_VALUE
        // with "09:30" gives " 09:30".
        return "$prefix $time"
    }
}
