package unnamed

import android.content.Context
import com.ixterio.android.suihybrid.jssdk.event.NetworkChangeEvent

/**
 * The events an H5 page listens to through SuiJsBridge.onEventInvoke (ApiDispatcher): a callback
 * added for a known event name registers that event with the context (once) and receives its
 * messages; release() unregisters every registered event and drops the callbacks.
 */
class JsEventBridge(private val context: Context, plugin: JsBridgePlugin?) {

    private val events: Map<String, BaseEvent> = mapOf(NETWORK_CHANGE to NetworkChangeEvent())

    private val registered = LinkedHashSet<BaseEvent>()

    fun addEventCallback(callback: JsEventCallback) {
        val event = events[callback.getEventName()] ?: return
        event.addCallback(callback)
        if (registered.add(event)) {
            event.register(context)
        }
    }

    fun release() {
        registered.forEach {
            it.unregister(context)
            it.clearCallbacks()
        }
        registered.clear()
    }

    companion object {
        /** The network-change event (NetworkChangeEvent: {"networkAvailable", "networkType"}). */
        const val NETWORK_CHANGE = "networkChange"
    }
}
