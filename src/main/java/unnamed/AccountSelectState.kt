/*
 * Holds mutable display state for one account picker entry; formatBalance hands the amount and
 * mask flag (default false) to MoneyFormatUtil.formatMoneyMasked.
 */
package unnamed

import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.TagTypeForPicker

/**
 * 表示账户选择器的 UI 状态
 */

class AccountSelectState{
    var id: String = ""
    var tagType: TagTypeForPicker? = null
    var account: Account? = null
    var isMasked = false
    var primaryAmount: String = ""
    var secondaryAmount: String = ""
    var tipText: String = ""
    var balanceTip: String = ""

    fun formatBalance(balance: Double, isMask: Boolean = false): String {
        return MoneyFormatUtil.formatMoneyMasked(balance, isMask)
    }
}
