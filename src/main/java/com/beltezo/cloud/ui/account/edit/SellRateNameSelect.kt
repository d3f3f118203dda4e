package com.beltezo.cloud.ui.account.edit

internal class SellRateNameSelect(
    private val vm: AccountEditVM,
    private val sellRateName: String,
) : () -> Unit {
    override fun invoke() {
        vm.selectItem(sellRateName)
    }
}
