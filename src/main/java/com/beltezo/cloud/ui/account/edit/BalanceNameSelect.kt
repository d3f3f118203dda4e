/*
 * Click handler that passes its stored name to the view model's selectItem.
 */
package com.beltezo.cloud.ui.account.edit

internal class BalanceNameSelect(
    private val vm: AccountEditVM,
    private val balanceName: String,
) : () -> Unit {
    override fun invoke() {
        vm.selectItem(balanceName)
    }
}
