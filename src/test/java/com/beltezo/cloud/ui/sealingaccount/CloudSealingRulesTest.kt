package com.beltezo.cloud.ui.sealingaccount

import android.app.Application
import com.beltezo.application.JobStart
import com.beltezo.cloud.data.SelectSortScope
import com.beltezo.cloud.ui.sealingaccount.screen.ItemType
import okio.Buffer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A sealing with no start shows "all dates" when it has no end either, else "up to" its end day; a sealed
 * scope lists the names it holds (unnamed entries left out, the count of those shown) and no row for an empty kind.
 * Asking for the sealings of a chosen scope sends its ids, times and each kind's ids in their own fields, from
 * the first record.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudSealingRulesTest {
    private val queries = CopyOnWriteArrayList<String>()

    @After
    fun noServers() = JobStart.realServers()

    private fun sealings() {
        JobStart.withRouter()
        JobStart.servers { request ->
            val path = request.url.encodedPath
            when {
                path.endsWith("/v3/account-book/closingaccount/close") || path.endsWith("/v3/account-book/closingaccount/query") -> {
                    if (request.method == "POST") {
                        val body = Buffer()
                        request.body!!.writeTo(body)
                        queries.add(body.readUtf8())
                    }
                    "{\"paging\":{\"has_more\":false},\"data\":[" +
                        "{\"id\":\"s1\",\"start_time\":\"-1\",\"end_time\":\"253402271999000\",\"update_time\":\"1701000000000\",\"remark\":\"all\"}," +
                        "{\"id\":\"s2\",\"start_time\":\"-1\",\"end_time\":\"1701000000000\",\"update_time\":\"1701000000000\",\"remark\":\"to date\"," +
                        "\"accounts\":[{\"id\":\"a1\",\"name\":\"Cash\"},{\"id\":\"a2\"},{\"id\":\"a3\",\"name\":\"Card\"}],\"members\":[]}]}"
                }
                else -> "{}"
            }
        }
        JobStart.cloudBook("cb-sealing-rules-0001", "Seal")
    }

    @Test
    fun openStartedSealingsShowTheirRangeAndNamedScope() {
        sealings()
        val vm = CloudSealingAccountVM()
        vm.loadPage()
        assertTrue(JobStart.await { vm.state.value.selectInfoDataCards.size == 2 })
        val cards = vm.state.value.selectInfoDataCards
        val dates = cards.map { card -> card.selectInfoDataItemList.first { it.itemType == ItemType.TIME }.itemContent }
        assertEquals(listOf("全部日期", "截止2023.11.26"), dates)

        val rows = cards[1].selectInfoDataItemList.map { it.itemIntro }
        assertEquals(listOf("to date", "日期", "账户", "2023.11.26"), rows)
        val accounts = cards[1].selectInfoDataItemList[2]
        assertEquals("Cash, Card", accounts.itemContent)
        assertEquals(2, accounts.itemNum)
    }

    @Test
    fun scopedQuerySendsEachKindInItsField() {
        sealings()
        val vm = CloudSealingAccountVM()
        vm.loadPage(SelectSortScope(startTime = "1700000000000", endTime = "1701000000000", accountIds = arrayListOf("a1"),
            memberIds = arrayListOf("m1"), merchantIds = arrayListOf("s1"), projectIds = arrayListOf("p1"), ids = arrayListOf("c1")))
        assertTrue(JobStart.await { queries.isNotEmpty() && vm.state.value.isPartSealingPage })
        val sent = JSONObject(queries[0])
        val query = sent.getJSONObject("query")
        assertEquals("[\"c1\"]", query.getJSONArray("ids").toString())
        assertEquals("1700000000000", query.getString("start_time"))
        assertEquals("1701000000000", query.getString("end_time"))
        assertEquals(listOf("[\"a1\"]", "[\"m1\"]", "[\"s1\"]", "[\"p1\"]"),
            listOf("account_ids", "member_ids", "merchant_ids", "project_ids").map { query.getJSONArray(it).toString() })
        assertEquals(0, sent.getJSONObject("page").getInt("page_offset"))
    }

    @Test
    fun loadMoreAsksForTheRecordsAfterThoseLoaded() {
        val offsets = CopyOnWriteArrayList<String>()
        JobStart.withRouter()
        JobStart.servers { request ->
            if (request.url.encodedPath.endsWith("/v3/account-book/closingaccount/close")) {
                offsets.add(request.url.queryParameter("page_offset").orEmpty())
                "{\"paging\":{\"has_more\":true},\"data\":[{\"id\":\"s1\",\"start_time\":\"-1\"," +
                    "\"end_time\":\"1701000000000\",\"update_time\":\"1701000000000\",\"remark\":\"one\"}]}"
            } else "{}"
        }
        JobStart.cloudBook("cb-sealing-rules-0001", "Seal")
        val vm = CloudSealingAccountVM()
        vm.loadPage()
        assertTrue(JobStart.await { vm.state.value.selectInfoDataCards.size == 1 })
        vm.loadPage()
        assertTrue(JobStart.await { offsets.size == 2 })
        assertEquals(listOf("0", "1"), offsets)
    }
}
