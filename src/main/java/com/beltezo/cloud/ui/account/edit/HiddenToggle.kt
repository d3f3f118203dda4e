/*
 * Switch handler that passes the new value to setSubAccountEnabled only when the click callback
 * returns true. The named item is always checked with the inverse value.
 */
package com.beltezo.cloud.ui.account.edit

internal class HiddenToggle(
    private val onHiddenClick: () -> Boolean,
    private val vm: AccountEditVM,
    private val hiddenRadiusName: String,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (onHiddenClick()) {
            vm.setSubAccountEnabled(value)
        }
        vm.setItemChecked(hiddenRadiusName, !value)
    }
}
