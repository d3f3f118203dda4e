/*
 * Response for code 10002: opens the guest-check page, passing the route data with condition code
 * 8 and response code 10002. It then interrupts the original navigation and returns true.
 */
package com.beltezo.vendor.router.interceptor

import unnamed.BaseApplication
import com.alibaba.android.arouter.facade.callback.InterceptorCallback

class CloudBookGuideLoginResponse: Response {
    override fun respond(data: RouterData?, callback: InterceptorCallback): Boolean {
        RouterContext.get(BaseApplication.application)
            .with(data)
            .setConditionCode(8)
            .setResponseCode(10002)
            .startActivity("/cloudbook/guest_check")
        callback.onInterrupt(IllegalStateException("Need check user login state"))
        return true
    }
}
