package com.beltezo.cloud.ui.account.edit

internal class BalanceChange(
    private val vm: AccountEditVM,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Blank input and a lone minus sign are kept so the user can keep typing;
        // otherwise the value must be in range and have at most two decimals.
        val newBalance = if (value.isBlank() || value == "-") {
            value
        } else if (value.toDoubleOrNull() != null && value.toDouble() in -999999999.99..999999999.99) {
            val indexOf = value.indexOf('.')
            // The substring keeps the dot, so "3.14" gives ".14" and passes, while "3.145" keeps
            // the previous balance.
            val pass = indexOf == -1 || value.substring(indexOf).length <= 3
            if (pass) value else vm.balance.value
        } else {
            vm.balance.value
        }
        vm.setBalance(newBalance)
    }
}
