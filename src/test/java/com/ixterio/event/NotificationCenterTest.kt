package com.ixterio.event

import android.app.Application
import android.os.Bundle
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationCenterTest {

    private class Recorder(private val group: String) : EventObserver {
        val heard = mutableListOf<String>()
        override fun getGroup() = group
        override fun listEvents() = arrayOf("addSuite", "syncFinish")
        override fun onEvent(event: String, eventArgs: Bundle) {
            heard += event + ":" + eventArgs.getString("id", "")
        }
    }

    @Test
    fun eventReachesItsGroupAndGlobalObserversOnly() {
        val bookA = Recorder("a")
        val bookB = Recorder("b")
        val global = Recorder("")
        listOf(bookA, bookB, global).forEach { NotificationCenter.register(it) }
        try {
            NotificationCenter.post("a", "addSuite", Bundle().apply { putString("id", "1") })
            NotificationCenter.post("syncFinish")
            NotificationCenter.post("a", "unlisted")
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(listOf("addSuite:1", "syncFinish:"), bookA.heard)
            assertEquals(listOf("syncFinish:"), bookB.heard)
            assertEquals(listOf("addSuite:1", "syncFinish:"), global.heard)
        } finally {
            listOf(bookA, bookB, global).forEach { NotificationCenter.unregister(it) }
        }
    }

    @Test
    fun unregisteredObserverHearsNothing() {
        val observer = Recorder("")
        NotificationCenter.register(observer)
        NotificationCenter.unregister(observer)
        NotificationCenter.post("addSuite")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), observer.heard)
    }
}
