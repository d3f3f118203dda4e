package com.ixterio.event

import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Receives the events posted through [NotificationCenter] whose name is in [listEvents] and whose
 * group matches [getGroup] ("" takes every group).
 */
interface EventObserver {

    fun getGroup(): String

    fun listEvents(): Array<String>

    fun onEvent(event: String, eventArgs: Bundle)

    companion object {
        /** Registers [onEvent] for [events] while [owner] lives; it is unregistered on destroy. */
        @JvmStatic
        fun observe(owner: LifecycleOwner, events: Array<String>, onEvent: (String, Bundle) -> Unit): EventObserver {
            val observer = object : EventObserver {
                override fun getGroup(): String = ""
                override fun listEvents(): Array<String> = events
                override fun onEvent(event: String, eventArgs: Bundle) = onEvent(event, eventArgs)
            }
            NotificationCenter.register(observer)
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    NotificationCenter.unregister(observer)
                }
            })
            return observer
        }
    }
}
