/*
 * Delivers named events with a Bundle to registered GroupedEventReceiver objects on the main
 * thread. register files a receiver under each key from getSupportedKeys, and unregister removes
 * it from those lists. dispatch looks up the event's list and posts one delivery per matching
 * receiver to a main-looper Handler. Registration, removal and lookup share one lock on this
 * object, while delivery runs later, outside that lock.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import java.util.LinkedList

/**
 * 简单的事件总线实现
 *
 * Supports Event Group.
 *
 */
object EventBus {

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Maps each event key to its receivers in registration order. A receiver registered twice sits
     * in a list twice and is delivered to twice.
     */
    private val observers: MutableMap<String, LinkedList<GroupedEventReceiver>> = mutableMapOf()

    /**
     * Post event to observer, with no data.
     */
    @JvmStatic
    fun post(event: String) {
        dispatch("", event, Bundle())
    }

    /**
     * Post event to observer, with data.
     */
    @JvmStatic
    fun post(event: String, data: Bundle) {
        dispatch("", event, data)
    }

    /**
     * Post event to specific group, with no data.
     */
    @JvmStatic
    fun postToGroup(group: String, event: String) {
        dispatch(group, event, Bundle())
    }

    @JvmStatic
    @Synchronized
    fun dispatch(group: String, event: String, data: Bundle) {
        // An empty posted group reaches every receiver of the event, and a receiver with an empty
        // group accepts any posted group; otherwise the groups must be equal. For example, posting
        // to group "a" reaches receivers in "a" or with no group, but not those in "b".
        observers[event]?.forEach { observer ->
            if (TextUtils.isEmpty(group) || TextUtils.isEmpty(observer.getGroup()) || group == observer.getGroup()) {
                // Delivery is queued, so it happens after dispatch returns even when called on the
                // main thread. A receiver unregistered before the queued task runs still receives
                // the event.
                handler.post {
                    deliver(observer, event, data)
                }
            }
        }
    }

    /**
     * The same posts under the other names the callers use: (event), (event, data),
     * (group, event) and (group, event, data).
     */
    @JvmStatic fun post(group: String, event: String) = dispatch(group, event, Bundle())
    @JvmStatic fun post(group: String, event: String, data: Bundle) = dispatch(group, event, data)
    @JvmStatic fun postToGroup(group: String, event: String, data: Bundle) = dispatch(group, event, data)
    @JvmStatic fun postWithBundle(event: String, data: Bundle) = post(event, data)
    @JvmStatic fun postWithBundle(group: String, event: String, data: Bundle) = dispatch(group, event, data)
    @JvmStatic fun notify(event: String) = post(event)
    @JvmStatic fun notify(event: String, data: Bundle) = post(event, data)
    @JvmStatic fun notify(group: String, event: String) = postToGroup(group, event)
    @JvmStatic fun notify(group: String, event: String, data: Bundle) = dispatch(group, event, data)
    @JvmStatic fun notifyEvent(event: String) = post(event)
    @JvmStatic fun notifyEvent(group: String, event: String) = postToGroup(group, event)
    @JvmStatic fun notifyEvent(group: String, event: String, data: Bundle) = dispatch(group, event, data)
    @JvmStatic fun postEvent(group: String, event: String) = postToGroup(group, event)
    @JvmStatic fun postEvent(event: String, data: Bundle) = post(event, data)
    @JvmStatic fun notifyEventWithData(group: String, event: String, data: Bundle) = dispatch(group, event, data)
    @JvmStatic fun postNotification(group: String, event: String, data: Bundle) = dispatch(group, event, data)
    @JvmStatic fun postWithData(event: String, data: Bundle) = post(event, data)
    @JvmStatic fun postWithExtras(event: String, data: Bundle) = post(event, data)
    @JvmStatic fun notifyWithSource(group: String, event: String) = postToGroup(group, event)
    @JvmStatic fun notifyWithBundle(event: String, data: Bundle) = post(event, data)
    @JvmStatic fun addObserver(p: GroupedEventReceiver?) = register(p)
    @JvmStatic fun removeObserver(p: GroupedEventReceiver?) = unregister(p)

    private fun deliver(observer: GroupedEventReceiver, event: String, data: Bundle) {
        observer.onReceive2(event, data)
    }

    @JvmStatic
    @Synchronized
    fun register(p: GroupedEventReceiver?) {
        if (p == null) {
            return
        }

        p.getSupportedKeys().forEach { key ->
            (observers[key] ?: LinkedList<GroupedEventReceiver>().also {
                observers[key] = it
            }).add(p)
        }
    }

    @JvmStatic
    @Synchronized
    fun unregister(p: GroupedEventReceiver?) {
        if (p == null) {
            return
        }

        p.getSupportedKeys().forEach { key ->
            observers[key]?.also {
                // Only the last occurrence is removed for each key, so a receiver registered twice
                // needs two unregister calls. Keys it no longer reports from getSupportedKeys are
                // left untouched.
                it.removeLastOccurrence(p)
            }
        }
    }
}
