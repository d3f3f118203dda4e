package com.ixterio.cometengine.model.query.filter

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.DateUtil

/** A card's filter as the engine hands it to the transaction list a tap on the card opens. */
class CulFilterRulesTest {

    private fun keyOf(from: String) =
        Filter(timeRange = TimeRange("trade_time", TimeRange.MODE_RELATIVE, from, from)).convertToCTransFilter("default", null).id

    @Test
    fun timeRangePicksTheListKeyAndBounds() {
        assertEquals("build-in-this-month", keyOf("now-1m/m"))
        assertEquals("build-in-this-week", keyOf("now-0w/w"))
        assertEquals("build-in-today", keyOf("now-0d/d"))
        assertEquals("build-in-transaction", keyOf("now-0y/y"))
        assertEquals("build-in-transaction", keyOf("now-0q/q"))

        val month = TimeRange("trade_time", TimeRange.MODE_RELATIVE, "now-0m/m", "now-0m/m")
        val byMonth = Filter(timeRange = month).convertToCTransFilter("default", null)
        assertEquals(month.fromTimeMillis.toString(), byMonth.startTime)
        assertEquals(month.toTimeMillis.toString(), byMonth.endTime)
        assertEquals("Custom", byMonth.dateInterval)

        val absolute = Filter(timeRange = TimeRange("t", TimeRange.MODE_ABSOLUTE, "2022/01/01 00:00:00.000", null))
            .convertToCTransFilter("default", null)
        assertEquals("default", absolute.id)
        assertEquals(null, absolute.endTime)

        // Recent one year: a year before today, from midnight, to the end of today.
        val year = Filter(timeRange = TimeRange("t", TimeRange.MODE_RELATIVE, "now-1y/d", "now-0d/d")).convertToCTransFilter("default", null)
        val start = Calendar.getInstance().apply {
            timeInMillis = DateUtil.todayEnd(); add(Calendar.YEAR, -1)
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        assertEquals(start.timeInMillis.toString(), year.startTime)
        assertEquals(DateUtil.todayEnd().toString(), year.endTime)

        // The page's own range overrides the card's.
        val global = Filter(timeRange = month).convertToCTransFilter("default", TimeRange("t", "", "100", "200"))
        assertEquals("build-in-transaction", global.id)
        assertEquals("100", global.startTime)
        assertEquals("200", global.endTime)
    }

    @Test
    fun inColumnsFillTheirOwnListsAndGroupByFallsBack() {
        val filter = Filter(filterIn = listOf(
            In(listOf("c1", "c2"), "category_name"),
            In(listOf("a1"), "account_name"),
            In(listOf("a2"), "account_name"),
            In(listOf("p1"), "project_name"),
            In(listOf("m1"), "member_name"),
            In(listOf("s1"), "merchant_name"),
            In(listOf("u1"), "creator_name"),
            In(listOf("Expense", "Nope", "Income"), "business_type"),
            In(listOf("x"), "unknown"),
        )).convertToCTransFilter("default", null)
        assertEquals(listOf("c1", "c2"), filter.categoryIds)
        assertEquals(listOf("a2"), filter.accountIds)
        assertEquals(listOf("p1"), filter.projectIds)
        assertEquals(listOf("m1"), filter.memberIds)
        assertEquals(listOf("s1"), filter.merchantIds)
        assertEquals(listOf("u1"), filter.creatorIds)
        assertEquals(listOf("Expense", "Nope", "Income"), filter.businessTypes)
        assertEquals(listOf("支出", "收入"), filter.businessTypesDisplayName)
        assertEquals("default", filter.id)

        assertEquals("ACCOUNT", Filter(groupBy = GroupBy(listOf("ACCOUNT", "PROJECT"))).convertCTransGroupBy("TIME_DATE"))
        assertEquals("TIME_DATE", Filter(groupBy = GroupBy(listOf("account"))).convertCTransGroupBy("TIME_DATE"))
        assertEquals("TIME_DATE", Filter(groupBy = GroupBy(emptyList())).convertCTransGroupBy("TIME_DATE"))
        assertEquals(null, Filter().convertCTransGroupBy())
    }
}
