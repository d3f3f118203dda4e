package com.beltezo.biz.navtrans.util

import android.app.Application
import com.beltezo.application.JobStart
import com.beltezo.book.db.model.AccountVo
import com.beltezo.book.db.model.TransactionVo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.ServiceRegistry
import java.util.Calendar

/**
 * The grouping and totals under the transaction lists (through TransactionFilter2): a month
 * period begins on the book's month start day, a transfer counts only on the side of the account being viewed,
 * and the unfiltered list adds up payouts and incomes alone, in the book's currency.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransFilterRulesTest {
    private fun at(y: Int, m: Int, d: Int): Long = Calendar.getInstance().apply { clear(); set(y, m, d, 12, 0) }.timeInMillis

    private fun account(id: Long) = AccountVo().apply { setId(id) }

    /** A transfer's two halves carry the same pair of accounts: out of [from], into [to]. */
    private fun trans(type: Int, cost: Double, time: Long = at(2024, 2, 5), from: Long = 1, to: Long = 2,
                      bookCost: Double? = null) = TransactionVo().apply {
        setType(type)
        setCost(cost)
        setTradeTime(time)
        setAccountVo(account(from))
        setAnotherInAccountVo(account(to))
        if (bookCost != null) {
            setHasCurrencyCost(true)
            setCurrencyCost(bookCost)
        }
    }

    @Test
    fun monthPeriodsBeginOnTheStartDay() {
        assertEquals("2024-0", TransFilterUtil.formatPeriodKey(1, at(2024, 0, 1)))
        assertEquals("2024-1", TransFilterUtil.formatPeriodKey(10, at(2024, 2, 9))) // the day before: last month's
        assertEquals("2024-2", TransFilterUtil.formatPeriodKey(10, at(2024, 2, 10)))
        assertEquals("2023-11", TransFilterUtil.formatPeriodKey(10, at(2024, 0, 9))) // across the year
        assertEquals(2023, TransFilterUtil.getPeriodYear(10, at(2024, 0, 9)))
        assertEquals(2024, TransFilterUtil.getPeriodYear(10, at(2024, 0, 10)))
        assertEquals(2024, TransFilterUtil.getPeriodYear(10, at(2024, 1, 9)))
        assertEquals(2024, TransFilterUtil.getPeriodYear(1, at(2024, 0, 1)))

        // the month list with the book's start day: the transfer-in half is left out of an unfiltered list
        JobStart.app()
        JobStart.openBook("trans_filter_period_book")
        ServiceRegistry.getDefault().getSettingService().setMonthStartDay(10)
        val data = TransFilterUtil.groupByPeriod(mutableListOf(trans(0, 5.0, at(2024, 2, 10)), trans(0, 7.0, at(2024, 2, 9)),
            trans(1, 20.0, at(2024, 2, 9)), trans(2, 99.0, at(2024, 2, 9)), trans(3, 99.0, at(2024, 2, 9))))
        assertEquals(listOf("2024-2", "2024-1"), data.groups.map { it.key })
        assertEquals(3, data.transactionsByKey["2024-1"]!!.size)
        val february = data.groupsByKey["2024-1"]!!
        assertEquals(7.0, february.payoutSum, 0.0)
        assertEquals(20.0, february.incomeSum, 0.0)
        assertEquals(20.0, february.maxSum, 0.0)
        assertEquals(20.0, data.groupsByKey["2024-2"]!!.maxSum, 0.0) // one scale for all groups
    }

    @Test
    fun transfersCountOnTheViewedAccountsSide() {
        JobStart.app()
        val transferOut = trans(3, 50.0)
        val transferIn = trans(2, 50.0)
        // no account viewed: the in half is dropped, and transfers add to neither total
        assertEquals(true, TransFilterUtil.isTransferExcluded(transferIn, 0))
        assertEquals(false, TransFilterUtil.isTransferExcluded(transferOut, 0))
        val all = listOf(trans(0, 30.0, bookCost = 3.0), trans(1, 8.0), transferOut, transferIn, trans(8, 4.0))
        assertEquals(Pair(3.0, 8.0), TransFilterUtil.sumAmounts(all, 0, false).let { Pair(it.first, it.second) })

        // account 1 (the transfer's source) keeps the out half as its payout; account 2 keeps the in half as income
        assertEquals(false, TransFilterUtil.isTransferExcluded(transferOut, 1))
        assertEquals(true, TransFilterUtil.isTransferExcluded(transferIn, 1))
        assertEquals(true, TransFilterUtil.isTransferExcluded(transferOut, 2))
        assertEquals(false, TransFilterUtil.isTransferExcluded(transferIn, 2))
        val kept1 = all.filter { !TransFilterUtil.isTransferExcluded(it, 1) }
        // in the account's own currency (30), or the book's (3) when asked; balance changes of type 8 add in
        assertEquals(Pair(80.0, 12.0), TransFilterUtil.sumAmounts(kept1, 1, false).let { Pair(it.first, it.second) })
        assertEquals(Pair(53.0, 12.0), TransFilterUtil.sumAmounts(kept1, 1, true).let { Pair(it.first, it.second) })
        assertEquals(Pair(0.0, 59.0), TransFilterUtil.sumAmounts(listOf(transferIn, trans(10, 9.0)), 2, false)
            .let { Pair(it.first, it.second) })
        assertEquals(Pair(6.0, 0.0), TransFilterUtil.sumAmounts(listOf(trans(9, 6.0)), 2, false).let { Pair(it.first, it.second) })
    }

    @Test
    fun oldestWeekStartsOnTheRangeStart() {
        JobStart.app()
        // Wednesday 28 February to Wednesday 13 March: the shorter oldest week runs from the range's own start
        val data = TransFilterUtil.groupByDateRange(mutableListOf(trans(0, 5.0, at(2024, 1, 29))), at(2024, 1, 28), at(2024, 2, 13))
        assertEquals(listOf("02.28-03.03"), data.groups.map { it.subTitle })
    }
}
