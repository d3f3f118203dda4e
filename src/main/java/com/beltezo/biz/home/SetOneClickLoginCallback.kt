/*
 * Callback storing its Boolean result as the one-click-login flag in AppKv.
 */
package com.beltezo.biz.home

import com.beltezo.data.kv.AppKv

internal object SetOneClickLoginCallback : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        AppKv.instance.isEnableOneClickLogin = p1
    }
}
