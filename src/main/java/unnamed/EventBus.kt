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

    /**
     * Every delivery is posted to the main looper. Receivers run on the main thread, after the
     * posting call has returned.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Keyed by event name. A receiver is listed once under each key it reported when it
     * registered.
     */
    private val observers: MutableMap<String, LinkedList<GroupedEventReceiver>> = mutableMapOf()

    /**
     * Post event to observer, with no data.
     */
    fun post(event: String) {
        dispatch("", event, Bundle())
    }

    /**
     * Post event to observer, with data.
     */
    fun post(event: String, data: Bundle) {
        dispatch("", event, data)
    }

    /**
     * Post event to specific group, with no data.
     */
    fun postToGroup(group: String, event: String) {
        dispatch(group, event, Bundle())
    }

    /**
     * Shares the lock with register and unregister, so the lists are not changed while they are
     * walked.
     */
    @Synchronized
    private fun dispatch(group: String, event: String, data: Bundle) {
        // An empty group on either side matches anything; otherwise the groups must be equal.
        // Events with no registered receiver are dropped.
        observers[event]?.forEach { observer ->
            if (TextUtils.isEmpty(group) || TextUtils.isEmpty(observer.getGroup()) || group == observer.getGroup()) {
                handler.post {
                    deliver(observer, event, data)
                }
            }
        }
    }

    private fun deliver(observer: GroupedEventReceiver, event: String, data: Bundle) {
        observer.onReceive2(event, data)
    }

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

    @Synchronized
    fun unregister(p: GroupedEventReceiver?) {
        if (p == null) {
            return
        }

        p.getSupportedKeys().forEach { key ->
            observers[key]?.also {
                // Removes one entry per key, so a receiver registered twice needs two unregister
                // calls. Emptied lists stay in the map.
                it.removeLastOccurrence(p)
            }
        }
    }
}
