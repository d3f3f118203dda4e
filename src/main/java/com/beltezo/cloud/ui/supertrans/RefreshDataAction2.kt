/*
 * Callback with the same body, asking SuperTransVM to reload its data.
 */
package com.beltezo.cloud.ui.supertrans

private class RefreshDataAction2(private val vm: SuperTransVM) : () -> Unit {
    override fun invoke() {
        vm.refreshData()
    }

}
