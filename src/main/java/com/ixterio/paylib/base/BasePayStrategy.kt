/*
 * Base for payment strategies. Subclasses take parameters and run doPay. savePayEnv stores the
 * callback and registers the strategy with PayManager so a callback activity can hand it the
 * result via onPayResult.
 */
package com.ixterio.paylib.base

import android.content.Context
import android.content.Intent
import com.ixterio.paylib.PayManager

abstract class BasePayStrategy(val payContext: Context) {
    var payCallback: ((res: PaymentResult) -> Unit)? = null

    abstract fun setParams(payParams: String): BasePayStrategy;

    abstract fun doPay(payCallback: (PaymentResult) -> Unit)

    /**
     * 保证pay环境
     */
    fun savePayEnv(payCallback: ((res: PaymentResult) -> Unit)) {
        this.payCallback = payCallback
        // Replaces any strategy registered earlier.
        PayManager.instance.payStrategy = this
    }

    fun clearPayEnv() {
        PayManager.instance.clear()
    }

    /**
     * Ignores the result unless overridden.
     */
    open fun onPayResult(data: Intent) {
    }
}
