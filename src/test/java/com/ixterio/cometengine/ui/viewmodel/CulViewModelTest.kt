package com.ixterio.cometengine.ui.viewmodel

import android.app.Application
import com.ixterio.cometengine.initCulEngineWithEmptyHosts
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.BookSource

/** A report screen's view model: exports take the screen's lock one after another. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CulViewModelTest {

    @Test
    fun twoExportsAtOnceBothRun() {
        initCulEngineWithEmptyHosts()
        val vm = CulViewModel(CulRepo(BookSource("book-1")))
        // loadFinishAction (the lock exportToExcel runs under): the second call threw "already locked by the owner".
        val done = runBlocking { listOf(1, 2).map { n -> async { vm.loadFinishAction { delay(20); n } } }.awaitAll() }
        assertEquals(listOf(1, 2), done)
    }
}
