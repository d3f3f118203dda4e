package com.beltezo.cloud.ui.dataimport.confirm

import android.app.Application
import com.beltezo.application.JobStart
import com.beltezo.cloud.api.DataImportApi.CategoryConfirmDetails
import com.beltezo.cloud.api.DataImportApi.CategoryConfirmList
import com.beltezo.cloud.api.DataImportApi.ConfirmDetailList
import com.beltezo.cloud.api.DataImportApi.ConfirmDetails
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.ui.dataimport.ImportParseResult
import okio.Buffer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.ImportCardType
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Confirming a parsed import. An account or merchant the file would newly create must first be matched to
 * an existing one ("请选择" until then, and confirming stays off); a business type the app doesn't know is left out;
 * a category's chosen parent goes with it; the confirm request carries each kind in its own list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImportConfirmRulesTest {
    private val sent = CopyOnWriteArrayList<String>()

    @After
    fun noServers() = JobStart.realServers()

    private fun list(type: String, vararg names: Pair<String, Boolean>) =
        listOf(ConfirmDetailList(type, names.map { (name, new) -> ConfirmDetails(name, name, new) }))

    @Test
    fun newAccountsMustBeMatchedAndEachKindIsSentInItsList() {
        JobStart.withRouter()
        JobStart.servers { request ->
            if (!request.url.encodedPath.endsWith("/v2/account-book/import/confirm")) return@servers "{}"
            val body = Buffer()
            request.body!!.writeTo(body)
            sent.add(body.readUtf8())
            "{\"import_id\":\"imp-1\"}"
        }
        JobStart.cloudBook("cb-import-rules-00001", "Import")
        val parsed = ImportParseResult(
            importId = "imp-1",
            member = list("支出", "Me" to false),
            project = list("支出", "Trip" to false),
            merchant = list("支出", "Shop" to false),
            account = list("支出", "Cash" to false, "Bank X" to true) + list("其他", "Odd" to false),
            category = listOf(CategoryConfirmList("支出", listOf(CategoryConfirmDetails(ConfirmDetails("Food", "Food", true),
                ConfirmDetails("Lunch", "Lunch", true))))),
        )
        val vm = TransImportConfirmVM()
        vm.loadImportConfirmInfo(parsed)
        val accounts = ImportCardType(TagTypeForPicker.Account, ImportTransConfirmBusinessType.EXPENSES)
        assertEquals(listOf("Cash", "请选择"), vm.confirmItems[accounts]!!.map { it.confirmedName })
        assertEquals(5, vm.confirmItems.size) // "其他" left out
        assertFalse(vm.confirmEnabled)

        vm.updateItemSelection(vm.confirmItems[accounts]!![1], accounts, "Card", null)
        assertTrue(vm.confirmEnabled)
        val categories = ImportCardType(TagTypeForPicker.Category, ImportTransConfirmBusinessType.EXPENSES)
        vm.updateItemSelection(vm.confirmItems[categories]!![0], categories, "Meals", "Dining")

        vm.confirmImportTrans()
        assertTrue(JobStart.await { sent.isNotEmpty() })
        assertEquals("导入任务已提交", JobStart.awaitToast("导入任务已提交"))
        val body = JSONObject(sent[0])
        assertEquals("imp-1", body.getString("import_id"))
        fun names(field: String) = body.getJSONArray(field).getJSONObject(0).getJSONArray("confirm_details").let { d ->
            (0 until d.length()).map { d.getJSONObject(it).let { o -> o.getString("original_name") + ">" + o.getString("confirmed_name") } }
        }
        assertEquals(listOf("Cash>Cash", "Bank X>Card"), names("account_confirm_list"))
        assertEquals(listOf("Shop>Shop"), names("merchant_confirm_list"))
        assertEquals(listOf("Me>Me"), names("member_confirm_list"))
        assertEquals(listOf("Trip>Trip"), names("project_confirm_list"))
        val category = body.getJSONArray("category_confirm_list").getJSONObject(0)
        assertEquals("支出", category.getString("bussiness_type_name"))
        val detail = category.getJSONArray("confirm_details").getJSONObject(0)
        assertEquals("Food>Dining", detail.getJSONObject("parent_category").let { it.getString("original_name") + ">" + it.getString("confirmed_name") })
        assertEquals("Lunch>Meals", detail.getJSONObject("child_category").let { it.getString("original_name") + ">" + it.getString("confirmed_name") })
    }

    @Test
    fun aSecondConfirmWhileTheFirstIsOnItsWayIsNotSent() {
        JobStart.withRouter()
        val secondTapped = CountDownLatch(1)
        JobStart.servers { request ->
            if (!request.url.encodedPath.endsWith("/v2/account-book/import/confirm")) return@servers "{}"
            sent.add(request.method)
            secondTapped.await(5, TimeUnit.SECONDS) // the answer comes after the second tap, as over a real network
            "{\"import_id\":\"imp-1\"}"
        }
        JobStart.cloudBook("cb-import-rules-00001", "Import")
        val vm = TransImportConfirmVM()
        vm.loadImportConfirmInfo(ImportParseResult(importId = "imp-1", account = list("支出", "Cash" to false)))
        vm.confirmImportTrans()
        vm.confirmImportTrans() // a quick second tap
        secondTapped.countDown()
        assertEquals("导入任务已提交", JobStart.awaitToast("导入任务已提交"))
        assertEquals(1, sent.size)
    }
}
