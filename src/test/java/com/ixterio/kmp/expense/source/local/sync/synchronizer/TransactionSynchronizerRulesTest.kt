package com.ixterio.kmp.expense.source.local.sync.synchronizer

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.async.coroutines.awaitAsOne
import app.cash.sqldelight.async.coroutines.awaitAsOneOrNull
import app.cash.sqldelight.async.coroutines.synchronous
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ixterio.kmp.config.business.withBook
import com.ixterio.kmp.expense.source.local.database.ExpenseDatabase
import com.ixterio.kmp.expense.source.local.database.openDatabase
import com.ixterio.kmp.expense.source.local.entity.DBTradeType
import com.ixterio.kmp.expense.source.local.entity.DBTransModifiedType
import com.ixterio.kmp.expense.source.local.sync.entity.Transaction
import kotlinx.coroutines.runBlocking
import migrations.DBTransaction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The cloud book's transaction pull (MainKmpInitializer's TRANSACTION synchronizer) in the local expense store:
 * how a pulled page merges with local edits, and where an interrupted pull resumes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransactionSynchronizerRulesTest {

    @Before
    fun openStore() = runBlocking {
        // as MainKmpInitializer.initialize opens it, in memory
        openDatabase(AndroidSqliteDriver(ExpenseDatabase.Schema.synchronous(), ApplicationProvider.getApplicationContext<Application>(), null))
        Unit
    }

    @Test
    fun pulledPageMergesWithLocalEdits() = runBlocking {
        val q = com.ixterio.kmp.expense.source.local.database.database().transactionQueries
        q.insert(row("b1", "gone", null, "old"))
        q.insert(row("b2", "gone", null, "other book"))
        q.insert(row("b1", "same", DBTransModifiedType.UPDATE, "lunch"))
        q.insert(row("b1", "edited", DBTransModifiedType.UPDATE, "mine"))
        q.insert(row("b1", "removed", DBTransModifiedType.DELETE, "x"))

        withBook("b1") {
            TransactionSynchronizer("b1").saveData(listOf(
                Transaction(id = "gone", state = 0),
                Transaction(id = "same", remark = "lunch", tradeType = "Expense", fromAmount = 25.0, transTime = 1000),
                Transaction(id = "edited", remark = "theirs", tradeType = "Expense", fromAmount = 25.0, transTime = 1000),
                Transaction(id = "removed", remark = "y", tradeType = "Expense", fromAmount = 25.0, transTime = 1000),
                Transaction(id = "new", remark = "tea", tradeType = "Income", toAmount = 3.5, transTime = 2000),
            ))
        }

        assertNull(q.queryById("b1", "gone").awaitAsOneOrNull()) // deleted on the server
        assertEquals("other book", q.queryById("b2", "gone").awaitAsOne().remark)
        assertNull(q.queryById("b1", "same").awaitAsOne().modifiedType) // the server has the edit: nothing left to send
        val edited = q.queryById("b1", "edited").awaitAsOne()
        assertEquals(DBTransModifiedType.UPDATE, edited.modifiedType) // the local edit still goes up
        assertEquals("mine", edited.remark)
        val removed = q.queryById("b1", "removed").awaitAsOne()
        assertEquals(DBTransModifiedType.DELETE, removed.modifiedType)
        assertEquals("x", removed.remark)
        val added = q.queryById("b1", "new").awaitAsOne()
        assertEquals(DBTradeType.INCOME, added.tradeType)
        assertEquals("3.5", added.toAmount.toStringExpanded())
        assertNull(added.modifiedType)
    }

    @Test
    fun interruptedPullResumesOnlyFromASavedPage() = runBlocking {
        val sync = TransactionSynchronizer("b1")
        sync.updateFetchVersion(40)
        assertNull(sync.getBreakPoint()) // no page saved yet
        sync.updatePageIndex(3)
        assertEquals(40L to 3, sync.getBreakPoint())
        sync.updateFetchVersion(41)
        assertEquals(41L to 3, sync.getBreakPoint())
        assertNull(TransactionSynchronizer("b2").getBreakPoint()) // each book keeps its own
        sync.updateCurrentVersion(41)
        assertEquals(41L, sync.getCurrentVersion())
        assertEquals(0L, TransactionSynchronizer("b2").getCurrentVersion())
        sync.updatePageIndex(null)
        assertNull(sync.getBreakPoint())
    }

    private fun row(book: String, id: String, modified: DBTransModifiedType?, remark: String) = DBTransaction(
        book, id, remark, DBTradeType.EXPENSE, BigDecimal.ZERO, BigDecimal.parseString("25.00"), BigDecimal.ZERO,
        BigDecimal.ZERO, null, null, null, null, null, null, null, 1000, null, null, null, modified,
        if (modified == null) null else 5L, null, null, 1,
    )
}
