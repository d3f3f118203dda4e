package com.ixterio.event

import android.os.Bundle
import java.lang.ref.WeakReference

/** Holds its observer weakly, so registering it keeps no screen alive; once collected it hears nothing. */
class WeakObserver(observer: EventObserver) : EventObserver {

    private val ref = WeakReference(observer)

    override fun getGroup(): String = ref.get()?.getGroup() ?: ""

    override fun listEvents(): Array<String> = ref.get()?.listEvents() ?: emptyArray()

    override fun onEvent(event: String, eventArgs: Bundle) {
        ref.get()?.onEvent(event, eventArgs)
    }
}
