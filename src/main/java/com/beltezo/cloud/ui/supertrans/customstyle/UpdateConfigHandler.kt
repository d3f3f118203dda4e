/*
 * Reorders the view model's updateConfig arguments into a value, status, key callback.
 */
package com.beltezo.cloud.ui.supertrans.customstyle

fun UpdateConfigHandler(
    vm: CloudTransCustomStyleVM
): (Int, Boolean, String) -> Unit = { value, status, key ->
    vm.updateConfig(key, value, status)
}
