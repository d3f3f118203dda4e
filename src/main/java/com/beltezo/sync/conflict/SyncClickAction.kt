/*
 * Click handler that runs the view model's sync only when the network is available, otherwise
 * showing a network-unavailable toast.
 */
package com.beltezo.sync.conflict

import unnamed.BaseApplication
import unnamed.NetworkUtils2
import unnamed.ToastUtils

internal class SyncClickAction(
    private val vm: ConflictHandlingVM
) :
    () -> Unit {
    override fun invoke() {
        val context = BaseApplication.application
        if (NetworkUtils2.isNetworkAvailable(context)) {
            vm.doSync()
        } else {
            ToastUtils.show("网络不可用, 请稍后再试")
        }
    }

}
