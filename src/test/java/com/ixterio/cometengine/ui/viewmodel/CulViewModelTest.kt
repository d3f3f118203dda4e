package com.ixterio.cometengine.ui.viewmodel

import android.app.Application
import com.ixterio.cometengine.core.CulEngine
import java.lang.reflect.Proxy
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.BookService
import unnamed.BookSource
import unnamed.CulAdLoader
import unnamed.DataNavigator
import unnamed.EventTracker5
import unnamed.KeyValueStore2

/** A report screen's view model: exports take the screen's lock one after another. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CulViewModelTest {

    private inline fun <reified T> host(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
        when (m.returnType) {
            java.lang.Boolean.TYPE -> false
            java.lang.Integer.TYPE -> 0
            String::class.java -> ""
            else -> null
        }
    } as T

    @Test
    fun twoExportsAtOnceBothRun() {
        CulEngine.init(host<DataNavigator>(), host<BookService>(), host<CulAdLoader>(), host<KeyValueStore2>(), host<EventTracker5>()) { error("no network") }
        val vm = CulViewModel(CulRepo(BookSource("book-1")))
        // loadFinishAction (the lock exportToExcel runs under): the second call threw "already locked by the owner".
        val done = runBlocking { listOf(1, 2).map { n -> async { vm.loadFinishAction { delay(20); n } } }.awaitAll() }
        assertEquals(listOf(1, 2), done)
    }
}
