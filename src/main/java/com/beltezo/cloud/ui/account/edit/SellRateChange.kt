/*
 * Filters text typed into the sell-rate field and applies limits that depend on vm.accountType.
 * Blank input clears the field. Accepted text is stored, and rejected text keeps the previous sell
 * rate; out-of-range values also show a toast first.
 */
package com.beltezo.cloud.ui.account.edit

import com.beltezo.cloud.data.AccountType
import com.beltezo.cloud.ui.bookkeeping.shark.isNumeric
import unnamed.ToastUtil

internal class SellRateChange(
    private val vm: AccountEditVM,
) : (String) -> Unit {
    override fun invoke(value: String) {
        val percent = if (value.isBlank()) {
            ""
        } else if (value.isNumeric()) {
            // Stock commission allows up to 0.3% with five decimals, other accounts up to 100% with two
            if (vm.accountType == AccountType.STOCK) {
                if (value.isNumeric()) {
                    // Text that fails to parse becomes -1.0, which falls outside the range and so
                    // reaches the toast branch.
                    val inLimit = (value.toDoubleOrNull() ?: -1.0) in 0.0..0.3
                    if (inLimit) {
                        val indexOf = value.indexOf('.')
                        // The length includes the dot, so 6 allows five decimals: 0.00025 passes
                        // and 0.000255 keeps the old rate.
                        val pass = indexOf == -1 || value.substring(indexOf).length <= 6
                        if (pass) value else vm.sellRate.value
                    } else {
                        ToastUtil.show("股票佣金交易率不能超过0.3%")
                        vm.sellRate.value
                    }
                } else {
                    vm.sellRate.value
                }
            } else {
                // Accounts that are not stock accounts follow the same 0 to 100 range and
                // two-decimal rule as the buy rate.
                val inLimit = (value.toDoubleOrNull() ?: -1.0) in 0.0..100.0
                if (inLimit) {
                    val indexOf = value.indexOf('.')
                    val pass = indexOf == -1 || value.substring(indexOf).length <= 3
                    if (pass) value else vm.sellRate.value
                } else {
                    ToastUtil.show("基金交易费率不能超过100%")
                    vm.sellRate.value
                }
            }
        } else {
            vm.sellRate.value
        }
        vm.setSellRate(percent)
    }
}
