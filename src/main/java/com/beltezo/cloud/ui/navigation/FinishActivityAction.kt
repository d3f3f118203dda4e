/*
 * Zero-argument action that calls finishActivity on the captured view model.
 */
package com.beltezo.cloud.ui.navigation

private class FinishActivityAction(private val vm: SelectBookIdVM) : () -> Unit {
    override fun invoke() = vm.finishActivity()
}
