package com.beltezo.babybook.helper

import android.app.Application
import com.beltezo.api.FeedTransBean
import com.beltezo.api.HeightOrWeightBean
import com.beltezo.application.JobStart
import com.beltezo.widget.momenttrans.MomentTransView
import java.util.Calendar
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.AccountBookPreferences

/**
 * The baby book's records (BabyBookHelper as the feed charts, the growth line, the album and the
 * record lists call it): the baby's age text, the feed chart's days, the growth chart's points.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BabyRecordRulesTest {

    private fun time(year: Int, month: Int, day: Int, hour: Int = 12): Long =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day, hour, 0) }.timeInMillis

    @Test
    fun ageCountsYearsMonthsAndDaysBorrowingFromTheMonthBefore() {
        // born the 20th, seen March 5th of a leap year: February's 29 days are borrowed
        assertEquals("1个月14天", BabyBookHelper.formatBabyAge(time(2024, 1, 20), time(2024, 3, 5)))
        // a month and a year borrowed at once
        assertEquals("1周岁3个月5天", BabyBookHelper.formatBabyAge(time(2023, 11, 10), time(2025, 2, 15)))
        assertEquals("1周岁", BabyBookHelper.formatBabyAge(time(2023, 11, 10), time(2024, 11, 10)))
        assertEquals("0天", BabyBookHelper.formatBabyAge(time(2024, 5, 1, 8), time(2024, 5, 1, 20))) // the birth day
        assertEquals("", BabyBookHelper.formatBabyAge(time(2024, 5, 2), time(2024, 5, 1))) // before birth
    }

    @Test
    fun feedChartFillsMissingDaysAndShowsAWeek() {
        val feeds = listOf( // as the feed list's records come in, in no order
            FeedTransBean(recordValue = "90", recordTime = time(2024, 3, 1, 20)),
            FeedTransBean(recordValue = "120", recordTime = time(2024, 3, 4, 8)),
            FeedTransBean(recordValue = "60", recordTime = time(2024, 3, 1, 10)),
        )
        val counts = BabyBookHelper.buildDailyFeedCounts(feeds)
        assertEquals(listOf(0, 0, 0, 2, 0, 0, 1), counts.map { it.feedCount })
        val firstDay = Calendar.getInstance().apply { time = counts[0].date!! }
        assertEquals(27, firstDay.get(Calendar.DAY_OF_MONTH)) // three empty days before March 1st (leap February)
        assertEquals(Calendar.FEBRUARY, firstDay.get(Calendar.MONTH))

        val amounts = BabyBookHelper.buildDailyFeedAmounts(feeds) // the bottle chart sums the amounts per day
        assertEquals(listOf(0f, 0f, 0f, 150f, 0f, 0f, 120f), amounts.map { it.feedTotal })
    }

    @Test
    fun growthChartKeepsPlausiblePointsFromBirthOn() {
        JobStart.withRouter()
        JobStart.openBook("baby_growth_" + System.nanoTime())
        // as the baby profile page saves the birthday
        AccountBookPreferences.getDefault().babyInfoKey =
            JSONObject().put("name", "Bao").put("birthday", time(2024, 1, 15)).put("gender", 1).toString()
        val records = listOf( // newest first, as the growth list holds them
            HeightOrWeightBean(form = 1, recordValue = 141.0, recordTime = time(2024, 6, 15)), // taller than the chart
            HeightOrWeightBean(form = 1, recordValue = 60.0, recordTime = time(2024, 3, 14)), // a day short of 2 months
            HeightOrWeightBean(form = 2, recordValue = 30.0, recordTime = time(2024, 3, 15)), // at the weight limit
            HeightOrWeightBean(form = 1, recordValue = 50.0, recordTime = time(2024, 1, 14)), // before birth
            HeightOrWeightBean(form = 1, recordValue = 52.0, recordTime = time(2024, 1, 15)),
        )
        val chart = BabyBookHelper.buildGrowthChartData(records)
        assertEquals(listOf(0f to 52f, 1f to 60f), chart.heightData) // oldest first
        assertEquals(listOf(2f to 30f), chart.weightData)
    }

    @Test
    fun sharedTradeIsGroupedUnderItsMonth() {
        // as the moment list shares one transaction traded in January
        val item = MomentTransView.TransItem(id = 7, title = "奶粉", money = "-120.00", tag = "", tradeTime = time(2024, 1, 20))
        assertEquals(mapOf("2024年1月" to arrayListOf(7L)), BabyBookHelper.buildShareData(item).dataMap)
    }
}
