/*
 * Callback that asks the given SuperTransVM to reload its data.
 */
package com.beltezo.cloud.ui.supertrans

private class RefreshDataAction(private val vm: SuperTransVM) :
    () -> Unit {
    override fun invoke() {
        vm.refreshData()
    }
}
