package com.beltezo.biz.main.templatemarket.helper

import android.app.Application
import com.beltezo.application.JobStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The book-count limit that the template market and the home page's quick-add check before a book is made from
 * a template: the server's count reaching its limit blocks a new book (the limit page shows the
 * limit), one under it does not, and an answer that can't be had or read lets the book be made.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LimitCreateBookRulesTest {
    @After
    fun realServers() = JobStart.realServers()

    @Test
    fun reachingTheLimitBlocksANewBook() {
        JobStart.withRouter()
        var count: String? = null
        JobStart.servers { request -> if (request.url.encodedPath.endsWith("/book-group/book-count")) count else null }
        fun check(): LimitCreateBookHelper.LimitBookInfo {
            var got: LimitCreateBookHelper.LimitBookInfo? = null
            LimitCreateBookHelper.loadLimitBookInfoByMainScope { got = it }
            assertTrue(JobStart.await { got != null })
            return got!!
        }

        count = """{"book_count":"4","book_count_limit":"5"}"""
        assertFalse(check().isLimitCreateBook)
        count = """{"book_count":"5","book_count_limit":"5"}"""
        val full = check()
        assertTrue(full.isLimitCreateBook)
        assertEquals("5", full.bookLimitNum) // shown on the limit page
        assertEquals("5", full.localBookNum)

        count = null // no answer (404)
        assertEquals(LimitCreateBookHelper.LimitBookInfo(), check())
        count = """{"book_count":"","book_count_limit":"5"}"""
        assertFalse(check().isLimitCreateBook)
    }
}
