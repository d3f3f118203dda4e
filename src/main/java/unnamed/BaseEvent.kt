package unnamed

import android.content.Context

/**
 * An app event an H5 page can listen to (JsEventBridge): registered with the context while a page
 * listens; send(message) hands the JSON message to every page callback added for it.
 */
abstract class BaseEvent {
    private val callbacks = mutableListOf<TypedResultCallback>()

    abstract fun register(context: Context)

    abstract fun unregister(context: Context)

    fun addCallback(callback: TypedResultCallback) {
        callbacks.add(callback)
    }

    fun clearCallbacks() {
        callbacks.clear()
    }

    fun send(message: String) {
        callbacks.toList().forEach { it.onResult(message) }
    }
}
