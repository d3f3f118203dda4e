package com.beltezo.cloud.ui.dataexport.vm

import android.app.Application
import android.view.View
import com.beltezo.application.JobStart
import com.beltezo.application.OpenPages
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.dataexport.SelectTransTimeExportActivity
import okio.Buffer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.UploadStateHolder
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the cloud transaction export asks the server for. "Last month" and "last year" run from the first
 * day's 00:00 to the last day's 23:59:59; payout and income categories go together as categories, and accounts,
 * projects, merchants and members each in their own field, as the export's sort sheet keeps them. A refused export
 * says so: the picture export's tip turns to "failed", a plain export toasts it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudExportRequestTest {
    @get:Rule
    val pages = OpenPages() // destroys the test's pages at its end

    private val sent = CopyOnWriteArrayList<String>()

    @After
    fun noServers() {
        DataExportVM().resetFilters()
        JobStart.realServers()
    }

    private fun exportServer(answers: Boolean) {
        JobStart.withRouter()
        JobStart.servers { request ->
            if (!request.url.encodedPath.endsWith("/v3/account-book/mobile-export")) return@servers "{}"
            if (request.method == "POST") {
                val body = Buffer()
                request.body!!.writeTo(body)
                sent.add(body.readUtf8())
            }
            if (!answers) null else if (request.method == "POST") "{}" else "{\"status\":\"EXPORT_INIT\"}"
        }
        JobStart.cloudBook("cb-export-rules-00001", "Export")
    }

    private fun millis(day: LocalDate, time: LocalTime) = day.atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Test
    fun chosenRangeAndFiltersGoInTheirFields() {
        exportServer(answers = true)
        val vm = DataExportVM()
        vm.resetFilters()
        vm.selectDateRange("last_year")
        val lastYear = LocalDate.now().minusYears(1)
        assertEquals(millis(lastYear.withDayOfYear(1), LocalTime.MIDNIGHT), UploadStateHolder.startTime)
        assertEquals(millis(lastYear.withDayOfYear(lastYear.lengthOfYear()), LocalTime.of(23, 59, 59)), UploadStateHolder.endTime)

        vm.selectDateRange("last_month")
        // the sort sheet's slots: payout, income, account, project, merchant, member
        UploadStateHolder.pendingIds = arrayListOf("pay-1")
        UploadStateHolder.failedIds = arrayListOf("inc-1", "inc-2")
        UploadStateHolder.uploadedIds = arrayListOf("acc-1")
        UploadStateHolder.skippedIds = arrayListOf("prj-1")
        UploadStateHolder.ignoredIds = arrayListOf("mer-1")
        UploadStateHolder.cachedIds = arrayListOf("mem-1")
        vm.exportData()
        assertTrue(JobStart.await { sent.isNotEmpty() })

        val body = JSONObject(sent[0])
        val lastMonth = LocalDate.now().withDayOfMonth(1).minusMonths(1)
        assertEquals(millis(lastMonth, LocalTime.MIDNIGHT).toString(), body.getString("start_time"))
        assertEquals(millis(lastMonth.withDayOfMonth(lastMonth.lengthOfMonth()), LocalTime.of(23, 59, 59)).toString(),
            body.getString("end_time"))
        assertEquals("[\"pay-1\",\"inc-1\",\"inc-2\"]", body.getJSONArray("category_ids").toString())
        assertEquals("[\"acc-1\"]", body.getJSONArray("account_ids").toString())
        assertEquals("[\"prj-1\"]", body.getJSONArray("project_ids").toString())
        assertEquals("[\"mer-1\"]", body.getJSONArray("merchant_ids").toString())
        assertEquals("[\"mem-1\"]", body.getJSONArray("member_ids").toString())
        assertEquals(false, body.getBoolean("need_export_picture"))
    }

    @Test
    fun customRangeRunsToTheLastDayOfTheYear() {
        exportServer(answers = true)
        DataExportVM().resetFilters()
        val page = pages.keep(Robolectric.buildActivity(SelectTransTimeExportActivity::class.java)).setup().get()
        page.findViewById<View>(R.id.custom_day_ll).performClick() // "自定义", keeping the dates it shows
        page.findViewById<View>(R.id.confirm_time).performClick()
        assertTrue(JobStart.await { sent.isNotEmpty() })

        val body = JSONObject(sent[0])
        val year = LocalDate.now().year
        assertEquals(millis(LocalDate.of(year, 1, 1), LocalTime.MIDNIGHT).toString(), body.getString("start_time"))
        assertEquals(millis(LocalDate.of(year, 12, 31), LocalTime.of(23, 59, 59)).toString(), body.getString("end_time"))
    }

    @Test
    fun refusedExportIsReported() {
        exportServer(answers = false)
        val vm = DataExportVM()
        vm.initDefaultDateRange()
        vm.exportData(needPicture = true)
        assertTrue(JobStart.await { vm.processingState.value.tipState == "export_fail" })

        vm.exportData(needPicture = false)
        assertEquals("导出失败,请重试", JobStart.awaitToast("导出失败,请重试"))
    }

    @Test
    fun failedStatusQueryEndsExporting() {
        JobStart.withRouter()
        JobStart.servers { request ->
            if (!request.url.encodedPath.endsWith("/v3/account-book/mobile-export")) return@servers "{}"
            if (request.method == "POST") "{}" else null // the status query fails
        }
        JobStart.cloudBook("cb-export-rules-00001", "Export")
        val vm = DataExportVM()
        vm.initDefaultDateRange()
        vm.exportData()
        assertEquals("导出失败,请重试", JobStart.awaitToast("导出失败,请重试"))
        assertFalse(vm.filterState.value.exporting)
    }
}
