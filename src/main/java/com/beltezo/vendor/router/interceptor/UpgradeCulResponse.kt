/*
 * Response for code 10003: opens the CUL upgrade page with the route data, condition code 16 and
 * response code 10003, then interrupts the original navigation.
 */
package com.beltezo.vendor.router.interceptor

import unnamed.BaseApplication
import com.alibaba.android.arouter.facade.callback.InterceptorCallback

class UpgradeCulResponse : Response {
    override fun respond(data: RouterData?, callback: InterceptorCallback): Boolean {
        RouterContext.get(BaseApplication.application)
            .with(data)
            .setConditionCode(16)
            .setResponseCode(10003)
            .startActivity("/cloudbook/update_cul")
        callback.onInterrupt(IllegalStateException("Need upgrade cul"))
        return true
    }
}
