package com.beltezo.base.mvvm

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class EventLiveData<T> : MediatorLiveData<T>() {
    /**
     * Every wrapper handed to super, so setValue can mark each one pending.
     */
    private val observers = mutableSetOf<ObserverWrapper<in T>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = ObserverWrapper(observer)
        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        // LiveData removes the wrapper itself when an owner is destroyed, so that call keeps this
        // set in step.
        if (observer is ObserverWrapper) {
            observers.remove(observer)
        } else {
            // An observer passed to observe is removed through the wrapper that holds it.
            observers.filter { it.observer === observer }.forEach { removeObserver(it) }
        }
        super.removeObserver(observer)
    }

    @MainThread
    override fun setValue(value: T?) {
        // Flags are set first because super.setValue dispatches synchronously to active observers.
        observers.forEach { it.markPending() }
        super.setValue(value)
    }

    /**
     * Delivers a value only once, and only if it was set after the observer was registered.
     */
    class ObserverWrapper<T>(val observer: Observer<in T>) : Observer<T> {
        private var pending: Boolean = false

        fun markPending() {
            pending = true
        }

        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}
