package com.beltezo.cloud.ui.supertrans.picker

import android.app.Application
import com.beltezo.application.JobStart
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.data.kv.AccountBookKv
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * With a book whose months start on the 15th, the picker's time groups name the days they run over: a month
 * from its 15th to the next month's 14th (December into January of the next year), a quarter from its first month's
 * 15th (the fourth into next January); a book whose months start on the 1st names no days.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MonthStartGroupRangesTest {
    @After
    fun noServers() = JobStart.realServers()

    private fun descs(groupBy: SuperTransBottomGroup): Map<String, String?> {
        val vm = SuperTransPickerVM()
        vm.setGroupByAndFilter(groupBy, null)
        assertTrue(JobStart.await { vm.groupItems.value.isNotEmpty() })
        return vm.groupItems.value.associate { it.id to it.desc }
    }

    @Test
    fun timeGroupsRunFromTheBooksMonthStart() {
        JobStart.withRouter()
        JobStart.servers { request ->
            val path = request.url.encodedPath
            val body = Buffer()
            request.body?.writeTo(body)
            when {
                !path.endsWith("/statistics/rollup-groups") -> "{}"
                body.readUtf8().contains("TIME_QUARTER") ->
                    "{\"data\":[{\"group_id\":\"20264\",\"group_name\":\"Q4\"},{\"group_id\":\"20261\",\"group_name\":\"Q1\"}]}"
                else -> "{\"data\":[{\"group_id\":\"202612\",\"group_name\":\"Dec\"},{\"group_id\":\"202603\",\"group_name\":\"Mar\"}]}"
            }
        }
        val cloud = JobStart.cloudBook("cb-month-start-000001", "Cycle")
        // The switch only posts the book; after an earlier test left a post unrun, LiveData drops later posts.
        StoreManager.currentBookLiveData.value = cloud
        val book = cloud.toAccountBookVo()
        StoreManager.getAccountBookVos().add(book) // as the book list's load keeps it
        val group = book.group
        AccountBookKv.ofGroup(group).monthStartDay = 15 // the book's stored statistics setting

        assertEquals(mapOf("202612" to "2026.12.15-2027.1.14", "202603" to "3.15-4.14"), descs(SuperTransBottomGroup.TIME_MONTH))
        assertEquals(mapOf("20264" to "2026.10.15-2027.1.14", "20261" to "1.15-4.14"), descs(SuperTransBottomGroup.TIME_QUARTER))

        AccountBookKv.ofGroup(group).monthStartDay = 1
        assertEquals(mapOf("202612" to null, "202603" to null), descs(SuperTransBottomGroup.TIME_MONTH))
        StoreManager.getAccountBookVos().remove(book)
    }
}
