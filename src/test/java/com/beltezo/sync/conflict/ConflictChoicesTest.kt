package com.beltezo.sync.conflict

import android.app.Application
import com.beltezo.model.AccountBookVo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.ConflictBookItem

/**
 * The rules behind the conflict pages: a book whose conflict text can't be read is left out, a sync waits
 * until every conflict has a choice, a choice goes to the server as "discard" (else "edited"), and a book leaves
 * the list once it has no conflicts (the page finishes when none is left).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConflictChoicesTest {

    private val conflicts = "[" + item("t_account", 7, -3) + "," + item("t_category", 8, -4) + "]"

    @Test
    fun everyConflictNeedsAChoiceBeforeTheSync() {
        val book = AccountBookVo("Home", "conflict_rules", "a@example.com")
        val list = ConflictBookListVM()
        list.loadConflicts(hashMapOf(book to conflicts, AccountBookVo("Bad", "conflict_bad", "a@example.com") to "{oops"))
        assertEquals(1, list.state.value.itemList.size)
        val items = list.state.value.itemList[0].conflictItemList

        val vm = ConflictHandlingVM()
        vm.loadConflicts(book, items)
        assertFalse(vm.uiStateFlow.value.canSync)
        vm.updateItemResult(vm.uiStateFlow.value.itemList[0], ConflictHandlingVM.ItemResult.Discard)
        assertFalse(vm.uiStateFlow.value.canSync) // the second one has no choice yet
        vm.updateItemResult(vm.uiStateFlow.value.itemList[1], ConflictHandlingVM.ItemResult.Discard)
        assertTrue(vm.uiStateFlow.value.canSync)
        vm.updateItemResult(vm.uiStateFlow.value.itemList[1], null) // tapped again: the choice is taken back
        assertFalse(vm.uiStateFlow.value.canSync)

        val first = vm.uiStateFlow.value.itemList[0].toHandleResult()
        assertEquals(HandleResult(1, 7, -3, "discard"), first)
        assertEquals("edited", vm.uiStateFlow.value.itemList[1].toHandleResult().result)
    }

    @Test
    fun aBookLeavesTheListOnceResolved() {
        val home = AccountBookVo("Home", "conflict_home2", "a@example.com")
        val shop = AccountBookVo("Shop", "conflict_shop2", "a@example.com")
        val list = ConflictBookListVM()
        list.loadConflicts(hashMapOf(home to conflicts, shop to conflicts))
        val left = list.state.value.itemList[0].conflictItemList.take(1)

        list.updateBook(ConflictBookItem(home, left)) // one conflict still open: the book stays
        assertEquals(2, list.state.value.itemList.size)
        assertEquals(1, list.state.value.itemList.first { it.accountBook == home }.conflictItemList.size)
        list.updateBook(ConflictBookItem(AccountBookVo("Other", "conflict_other2", "a@example.com"), emptyList()))
        assertEquals(2, list.state.value.itemList.size) // a book not listed changes nothing
        list.updateBook(ConflictBookItem(home, emptyList()))
        list.updateBook(ConflictBookItem(shop, emptyList()))
        assertTrue(list.state.value.itemList.isEmpty())
    }

    private fun item(table: String, server: Long, client: Long) = "{\"tableName\":\"$table\",\"serverId\":$server," +
        "\"clientId\":$client,\"cpllideType\":1,\"content\":\"{}\",\"operation\":{\"type\":\"optional\",\"options\":[]}}"
}
