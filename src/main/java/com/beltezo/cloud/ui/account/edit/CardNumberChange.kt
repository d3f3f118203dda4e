/*
 * Stores the typed card-number text as the investment name and as the name suffix.
 */
package com.beltezo.cloud.ui.account.edit

internal class CardNumberChange(
    private val vm: AccountEditVM,
) : (String) -> Unit {
    override fun invoke(value: String) {
        vm.setInvestmentName(value)
        vm.setNameParts(suffix = value)
    }
}
