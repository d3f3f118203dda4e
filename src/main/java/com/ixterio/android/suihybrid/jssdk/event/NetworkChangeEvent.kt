/*
 * Forwards connectivity changes to the JS side as a JSON message with the fields networkAvailable
 * and networkType. The receiver remembers the last values it sent, so repeated broadcasts with the
 * same state are dropped. register must run before unregister, and both must use the same receiver
 * instance held by this event.
 */
package com.ixterio.android.suihybrid.jssdk.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import org.json.JSONObject

import unnamed.BaseEvent
import unnamed.NetworkUtils2

/**
 * 网络变化监听
 */
class NetworkChangeEvent : BaseEvent() {
    private val receiver = object : BroadcastReceiver() {
        // Last state sent, which lives as long as this event object. The first broadcast is sent
        // only if it differs from these starting values.
        private var networkAvailable = false
        private var networkType: String = ""
        override fun onReceive(context: Context, intent: Intent) {
            val available = NetworkUtils2.isNetworkAvailable(context)
            val type = NetworkUtils2.getNetworkName(context)
            // Sends only when the type or the availability differs from the last state sent. For
            // example, two broadcasts in a row that both report the same connected network produce
            // one message.
            if (type != networkType || available != networkAvailable) {
                networkAvailable = available
                networkType = type
                val message = JSONObject().apply {
                    put("networkAvailable", available)
                    put("networkType", type)
                }.toString()
                send(message)
            }
        }
    }

    override fun register(context: Context) {
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // The filter has just one action, so onReceive runs only for connectivity broadcasts.
        context.registerReceiver(receiver, filter)
    }

    override fun unregister(context: Context) {
        context.unregisterReceiver(receiver)
    }
}
