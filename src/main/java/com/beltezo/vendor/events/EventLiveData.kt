/*
 * Turns bus events into LiveData. The instance registers itself with EventBus when built, and
 * posts each received event as an (event, args) pair. When the first observer's owner is
 * destroyed, the instance is unregistered from the bus.
 */
package com.beltezo.vendor.events

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import unnamed.EventBus
import unnamed.GroupedEventReceiver

class EventLiveData(vararg events: String, private val group: String): MutableLiveData<Pair<String, Bundle>>(), GroupedEventReceiver {

    /**
     * A new array built from the vararg values, which getSupportedKeys returns unchanged.
     */
    val events: Array<String> = events.toList().toTypedArray()

    init {
        EventBus.register(this)
    }

    override fun getGroup(): String = group

    override fun onReceive2(event: String, eventArgs: Bundle) {
        // postValue accepts calls from any thread, but values posted before the main thread
        // handles them collapse to the latest one.
        postValue(event to eventArgs)
    }

    override fun getSupportedKeys(): Array<String> {
        return events
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in Pair<String, Bundle>>) {
        // Only the first observer is registered; later ones are ignored
        if (hasObservers()) {
            return
        }
        super.observe(owner, observer)

        // Unregisters from the bus on the owner's ON_DESTROY. While an observer exists, later
        // observe calls return before reaching this.
        owner.lifecycle.addObserver(OnDestroyObserver(owner, this))
    }

    class OnDestroyObserver(val owner: LifecycleOwner,
                            val observer: GroupedEventReceiver): LifecycleObserver{
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            EventBus.unregister(observer)
            // Detaches the watcher so the lifecycle stops holding it.
            owner.lifecycle.removeObserver(this)
        }
    }
}
