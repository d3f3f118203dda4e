/*
 * Keeps one process-wide manager holding the active payment strategy and a configured WX_APPID
 * string.
 */
package com.ixterio.paylib

import com.ixterio.paylib.base.BasePayStrategy

class PayManager {

    var payStrategy: BasePayStrategy? = null

    companion object {
        /**
         * Created once, on first access, under a lock.
         */
        val instance: PayManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { PayManager() }

        var WX_APPID = ""

        @JvmStatic
        fun initConfig(wxId: String) {
            WX_APPID = wxId;
        }
    }

    fun clear() {
        payStrategy = null
    }
}
