package com.beltezo.cloud.manager

import android.app.Application
import android.os.Looper
import com.beltezo.application.JobStart
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.repo.PendingTransHolder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The offline cache a cloud book's new transactions wait in. Each row is found again by its save time (the
 * transaction's created time): editing a cached transaction rewrites that row only, the upload's status and error
 * land on the right row, deleting removes that row only, and each book keeps its own rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CachedTransRulesTest {
    @After
    fun signOut() = JobStart.realServers()

    @Test
    fun rowsAreFoundBySaveTimeWithinTheirBook() {
        JobStart.withRouter()
        JobStart.servers { null } // offline: the cloud answers nothing
        JobStart.cloudBook("cb-cache-rules-000001", "Cache")
        shadowOf(Looper.getMainLooper()).idle() // the switch posts the current book; left pending it would block later switches
        val book = "cb-cache-rules-000001"
        val other = "cb-cache-rules-000002"
        for ((memo, time) in listOf("tea" to 1_000L, "rice" to 2_000L, "bus" to 3_000L)) {
            TransCacheManager.saveTransaction(book, Transaction(id = "", memo = memo, transAmount = 5.0, transTime = time, createdTime = time))
        }
        TransCacheManager.saveTransaction(other, Transaction(id = "", memo = "gift", transAmount = 9.0, transTime = 2_000L, createdTime = 2_000L))

        // the bookkeeping page's edit of a cached transaction (id "-1") keeps its created time
        TransCacheManager.updateCachedTrans(book, Transaction(id = "-1", memo = "rice and soup", transAmount = 7.5, transTime = 2_000L, createdTime = 2_000L))
        val failed = TransCacheManager.getCachedTrans(book)[2] // as the upload marks a row it could not send
        failed.status = 3
        failed.errorMsg = "category deleted"
        TransCacheManager.updateCachedBody(book, failed)
        TransCacheManager.deleteCachedTrans(book, 1_000L)

        val rows = TransCacheManager.getCachedTrans(book)
        assertEquals(listOf("rice and soup", "bus"), rows.map { it.transaction.memo })
        assertEquals(listOf(7.5, 5.0), rows.map { it.transaction.transAmount })
        assertEquals(listOf(1, 3), rows.map { it.status })
        assertEquals(listOf("", "category deleted"), rows.map { it.errorMsg })
        assertEquals(listOf("gift"), TransCacheManager.getCachedTrans(other).map { it.transaction.memo })

        TransCacheManager.deleteCachedTrans(book, 2_000L)
        TransCacheManager.deleteCachedTrans(book, 3_000L)
        assertTrue(TransCacheManager.getCachedTrans(book).isEmpty())
        assertEquals(1, TransCacheManager.getCachedTrans(other).size)
    }

    @Test
    fun rowsOfAnUploadCancelledOnTheWayStayWaiting() {
        JobStart.withRouter()
        val sending = CountDownLatch(1)
        val answered = CountDownLatch(1)
        JobStart.servers { request ->
            if (request.url.encodedPath.endsWith("/expense")) {
                sending.countDown()
                answered.await(5, TimeUnit.SECONDS)
                "{}"
            } else null
        }
        JobStart.cloudBook("cb-cache-rules-000003", "Cache")
        shadowOf(Looper.getMainLooper()).idle() // the switch posts the current book; left pending it would block later switches
        val book = "cb-cache-rules-000003"
        for ((memo, time) in listOf("tea" to 1_000L, "rice" to 2_000L)) {
            TransCacheManager.saveTransaction(book, Transaction(id = "", memo = memo, transAmount = 5.0, transTime = time, createdTime = time))
        }

        // the upload's scope is cancelled while the first row is on its way
        runBlocking {
            val upload = launch(Dispatchers.Default) { CacheTransUploadHelper().uploadCachedTrans(book) }
            assertTrue(sending.await(5, TimeUnit.SECONDS))
            upload.cancelAndJoin()
        }
        answered.countDown()

        val rows = TransCacheManager.getCachedTrans(book)
        assertEquals(listOf(1, 1), rows.map { it.status })
        assertEquals(listOf("", ""), rows.map { it.errorMsg })
        rows.forEach { TransCacheManager.deleteCachedTrans(book, it.saveTime) }
        PendingTransHolder.clearPending()
    }
}
