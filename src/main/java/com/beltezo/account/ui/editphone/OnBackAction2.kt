/*
 * Callable that calls onBack with code 2 and the stored handler.
 */
package com.beltezo.account.ui.editphone

internal class OnBackAction2(val onBack: (Int, () -> Boolean) -> Unit, val backHandler: () -> Boolean) : () -> Unit {
    override fun invoke() {
        onBack(2, backHandler)
    }
}
