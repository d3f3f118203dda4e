package com.ixterio.event

import android.os.Bundle
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import java.util.IdentityHashMap

/**
 * The [EventObserver] side of the app's event bus ([EventBus]): observers registered here and
 * receivers registered there hear the same posts. An event posted to a group reaches the
 * observers of that group and those of group ""; one posted to group "" reaches every observer
 * that lists it. Observers are called on the main thread.
 */
object NotificationCenter {

    private val receivers = IdentityHashMap<EventObserver, GroupedEventReceiver>()

    private class Receiver(val observer: EventObserver) : GroupedEventReceiver {
        override fun onReceive2(event: String, extras: Bundle) = observer.onEvent(event, extras)
        override fun getGroup(): String = observer.getGroup()
        override fun getSupportedKeys(): Array<String> = observer.listEvents()
    }

    @JvmStatic
    fun register(observer: EventObserver) {
        val receiver = synchronized(receivers) {
            if (receivers.containsKey(observer)) return
            Receiver(observer).also { receivers[observer] = it }
        }
        EventBus.register(receiver)
    }

    @JvmStatic
    fun unregister(observer: EventObserver) {
        val receiver = synchronized(receivers) { receivers.remove(observer) } ?: return
        EventBus.unregister(receiver)
    }

    @JvmStatic
    fun post(event: String) = post("", event, Bundle())

    @JvmStatic
    fun post(event: String, args: Bundle) = post("", event, args)

    @JvmStatic
    fun post(group: String, event: String) = post(group, event, Bundle())

    @JvmStatic
    fun post(group: String?, event: String, args: Bundle?) = EventBus.dispatch(group ?: "", event, args ?: Bundle())
}
