package com.beltezo.cloud.manager

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.beltezo.application.JobStart
import com.beltezo.application.OpenPages
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.helper.TransientPermissionHelper
import com.beltezo.helper.TransientPermissionHelper.TransientPermission
import com.beltezo.model.AccountBookVo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AccountBookManager

/**
 * What a member may do in a cloud book, from the permission list the cloud sends. Offline (0),
 * unauthorised (2), needs-upgrade (3), needs-paying (4) and no-access (5) refuse; enabled and unlisted codes pass;
 * each option asks its own code; only a paid and enabled code counts as bought; outside a cloud book nothing is
 * refused. A reward's short-lived permit opens a code that needs paying until it is used up or has expired.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudPermissionRulesTest {
    @get:Rule
    val pages = OpenPages() // destroys the test's pages at its end

    @After
    fun noServers() {
        TransientPermissionHelper.clear()
        PermissionManager.permissions.clear() // this book's list; the next book loads its own
        JobStart.realServers()
    }

    private fun bookWithPermissions() {
        JobStart.withRouter()
        JobStart.servers { request ->
            if (request.url.encodedPath.endsWith("/account-book/permissions")) "[" +
                "{\"code\":\"01000101\",\"status\":1,\"paid_status\":1}," + // record: add
                "{\"code\":\"01000102\",\"status\":1}," + //            edit (enabled, not bought)
                "{\"code\":\"01000103\",\"status\":5}," + //            delete
                "{\"code\":\"01000104\",\"status\":4,\"paid_status\":1}," + // view
                "{\"code\":\"01000105\",\"status\":0}," + //            examine
                "{\"code\":\"02000103\",\"status\":2}," + // account: delete
                "{\"code\":\"02000302\",\"status\":3}]" //   project: edit
            else null
        }
        JobStart.cloudBook("cb-permission-rules-01", "Team")
        shadowOf(Looper.getMainLooper()).idle() // the switch posts the current book; left pending it would block later switches
        runBlocking { PermissionManager.loadPermissions() }
    }

    @Test
    fun blockingStatusesRefuseAndEachOptionAsksItsOwnCode() {
        bookWithPermissions()
        val pm = PermissionManager
        assertEquals(listOf(true, false, false, false), listOf(Option.ADD_SUB, Option.DELETE, Option.VIEW, Option.EXAMINE)
            .map { pm.checkRecordPermission(it) })
        assertTrue(pm.checkRecordPermission(Option.UPDATE_SUB))
        assertTrue(pm.isAllowed("99999999")) // a code the cloud didn't list
        assertTrue(pm.isNoAccess("01000103"))
        assertFalse(pm.isNoAccess("01000104"))

        assertFalse(pm.checkTypePermission(TagTypeForPicker.Account, Option.DELETE))
        assertTrue(pm.checkTypePermission(TagTypeForPicker.Account, Option.UPDATE_SUB))
        assertTrue(pm.checkTypePermission(TagTypeForPicker.Category, Option.DELETE))
        assertFalse(pm.checkTypePermission(TagTypeForPicker.Project, Option.UPDATE_SUB))
        assertTrue(pm.checkTypePermission(TagTypeForPicker.Project, Option.DELETE))

        assertTrue(pm.isPaidAndEnabled("01000101"))
        assertFalse(pm.isPaidAndEnabled("01000102")) // enabled, not bought
        assertFalse(pm.isPaidAndEnabled("01000104")) // bought, not enabled
        assertFalse(pm.isPaidAndEnabled("99999999"))

        val local = AccountBookVo()
        local.accountBookFolder = "permission_local_book"
        AccountBookManager.getInstance().setCurrentBook(local)
        assertTrue(pm.checkRecordPermission(Option.DELETE))
        assertTrue(pm.checkTypePermission(TagTypeForPicker.Account, Option.DELETE))
    }

    @Test
    fun rewardPermitOpensAPaidCodeUntilUsedOrExpired() {
        bookWithPermissions()
        val later = System.currentTimeMillis() + 60_000
        TransientPermissionHelper.grant(TransientPermission(TransientPermission.PermissionType.CountLimited, 1, later, listOf("01000104")))
        assertTrue(PermissionManager.checkRecordPermission(Option.VIEW))
        assertFalse(PermissionManager.checkRecordPermission(Option.DELETE)) // the permit names its codes
        TransientPermissionHelper.consumePermission("01000104", false)
        assertFalse(PermissionManager.checkRecordPermission(Option.VIEW))

        TransientPermissionHelper.grant(TransientPermission(TransientPermission.PermissionType.TimeLimited, 0,
            System.currentTimeMillis() - 1, listOf("01000104")))
        assertFalse(PermissionManager.checkRecordPermission(Option.VIEW))
    }

    @Test
    fun anAllowedCodeGoesOnWithTheRequestedStep() {
        bookWithPermissions()
        val page = pages.keep(Robolectric.buildActivity(FragmentActivity::class.java)).setup().get()
        val done = mutableListOf<String>()
        // as a page asks before its step: an enabled code, a code the cloud didn't list
        PermissionManager.requestPermission(page, "01000102", "test", onSuccess = { done.add("edit") })
        PermissionManager.requestPermission(page, "99999999", "test", onSuccess = { done.add("unlisted") })
        assertEquals(listOf("edit", "unlisted"), done)
    }
}
