/*
 * Filters text typed into the buy-rate field before storing it. Blank text clears the field,
 * numeric text from 0 to 100 with at most two decimals is accepted, and any other text keeps the
 * previous rate.
 */
package com.beltezo.cloud.ui.account.edit

import com.beltezo.cloud.ui.bookkeeping.shark.isNumeric
import unnamed.ToastUtil

internal class BuyRateChange(
    private val vm: AccountEditVM,
) : (String) -> Unit {
    override fun invoke(value: String) {
        val percent = if (value.isBlank()) {
            ""
        } else if (value.isNumeric()) {
            // Text that fails to parse becomes -1.0, so it fails the range check. For example, 150
            // shows a toast and keeps the old rate.
            if ((value.toDoubleOrNull() ?: -1.0) in 0.0..100.0) {
                val indexOf = value.indexOf('.')
                // The substring starts at the dot, so a length of 3 allows two decimals: 1.25
                // passes and 1.255 does not.
                val pass = indexOf == -1 || value.substring(indexOf).length <= 3
                if (pass) value else vm.buyRate.value
            } else {
                ToastUtil.show("基金交易费率不能超过100%")
                vm.buyRate.value
            }
        } else {
            vm.buyRate.value
        }
        vm.setBuyRate(percent)
    }
}
