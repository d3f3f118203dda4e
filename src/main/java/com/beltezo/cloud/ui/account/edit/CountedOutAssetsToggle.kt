/*
 * Switch handler that passes the new value to setEnabled only when the click callback returns
 * true. The named item is always set to the opposite of the new value.
 */
package com.beltezo.cloud.ui.account.edit

internal class CountedOutAssetsToggle(
    private val onCountedOutAssetsClick: () -> Boolean,
    private val vm: AccountEditVM,
    private val includeAssetsName: String,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (onCountedOutAssetsClick()) {
            vm.setEnabled(value)
        }
        vm.setItemChecked(includeAssetsName, !value)
    }
}
