/*
 * Response for code 10004: shows a no-permission toast, interrupts the navigation with an
 * exception and returns true.
 */
package com.beltezo.vendor.router.interceptor

import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import unnamed.ToastUtils

class CloudBookRolePermissionResponse : Response {
    override fun respond(data: RouterData?, callback: InterceptorCallback): Boolean {
        ToastUtils.showText("非账本主人/管理员，暂无权限")
        callback.onInterrupt(IllegalStateException("No role permission"))
        return true
    }
}
