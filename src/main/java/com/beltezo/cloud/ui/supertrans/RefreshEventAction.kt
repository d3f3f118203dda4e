/*
 * Callback that dispatches a Refresh event notification to SuperTransVM.
 */
package com.beltezo.cloud.ui.supertrans

private class RefreshEventAction(private val vm: SuperTransVM) :
    () -> Unit {
    override fun invoke() {
        vm.dispatchEvent(SuperTransVM.EventNotify.Refresh)
    }
}
