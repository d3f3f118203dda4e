/*
 * A callback taking no arguments whose invoke does nothing.
 */
package com.beltezo.cloud.ui.trans.multiedit

// 校验通用权限时传入的空回调
internal object CheckCommonPermissionAction: () -> Unit {
    override fun invoke() {
    }
}
