/*
 * Receives payment result intents, forwards each one to the registered strategy's onPayResult and
 * finishes at once. This happens both on first launch and when a new intent arrives at an existing
 * instance.
 */
package com.ixterio.paylib.base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixterio.paylib.PayManager

open class PayCallbackActivity: AppCompatActivity() {


    private fun handlePayCallback() {

        if (PayManager.instance.payStrategy != null) {
            val strategy = PayManager.instance.payStrategy

            strategy?.onPayResult(intent)

        }

        // Finishes even when no strategy is registered, so the activity never stays visible.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        handlePayCallback()

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Without setIntent, handlePayCallback would read the launch intent instead of the new
        // one.
        setIntent(intent)//设置新的intent

        handlePayCallback()

    }
}
