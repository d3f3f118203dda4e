/*
 * Keeps, per book id, the day of the month on which a book's statistics cycle starts. Reads try a
 * process-wide cache first, then the book group's key-value store, and otherwise return 1. The
 * book-level config value reaches both cache and store only through preloadMonthStart or
 * setMonthStartDay. Setting a day writes the plain config key, patches monthStart inside the
 * stored statistics-time JSON, and then updates the local copies.
 */
package com.beltezo.cloud.manager

import com.beltezo.model.AccountBookVo
import com.beltezo.cloud.ui.report.bean.StatisticsTime
import com.beltezo.data.CloudConfigKeyLevel
import com.beltezo.data.kv.AccountBookKv
import unnamed.CloudBookHelper
import com.beltezo.utils.GsonUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import java.util.concurrent.ConcurrentHashMap

class StatisticsCycleManager(
    private val bookId: String = CloudBookHelper.getCurrentBookId()
) {
    private companion object {
        /**
         * Lives in the companion, so every instance shares it, keyed by bookId; only
         * saveMonthStartDay writes to it.
         */
        val monthStartCache = ConcurrentHashMap<String, Int>()
    }

    //获取统计周期
    fun getMonthStartDay(): Int {
        val cacheMonthStart = monthStartCache.get(bookId)
        if (null != cacheMonthStart) {
            // A cache miss is never filled here, so each miss repeats the book lookup below.
            return cacheMonthStart
        }
        val accBook: AccountBookVo? = StoreManager.getAccountBookVos().find { it.bookId == bookId }
        val daySetting = accBook?.run {
            AccountBookKv.ofGroup(group).monthStartDay
        }
        // Returns 1 when the book is not in the store list or its group holds no value.
        return daySetting ?: 1
    }


    //先获取统计周期，异步
    fun preloadMonthStart() {
        GlobalScope.launch {
            // The load must finish before the save, so the cache only changes once the config read
            // returns.
            saveMonthStartDay(loadMonthStartDay())
        }
    }

    //获取统计周期，异步
    suspend fun loadMonthStartDay(): Int {
        val monthStartDay = ConfigManager.getConfigFlow(
            key = "account_book_month_start_time_key",
            level = CloudConfigKeyLevel.BOOK
        ).first()?.toIntOrNull() ?: 1
        // A missing or non-numeric value, e.g. "abc", falls back to 1.
        return monthStartDay
    }

    //设置统计周期
    suspend fun setMonthStartDay(monthStartDay: Int) {
        ConfigManager.saveConfig(
            key = "account_book_month_start_time_key",
            value = "$monthStartDay"
        )

        //更新统计设置中的月起始日，其余字段保持不变
        val statisticsTime = ConfigManager.getConfigFlow(
            key = "report.statistics_time",
            level = CloudConfigKeyLevel.BOOK
        ).first()?.let {
            // If the config is absent or parsing gives null, a default StatisticsTime is used
            // instead.
            GsonUtil.fromJson2(StatisticsTime::class.java, it)
        } ?: StatisticsTime()
        // copy changes only monthStart, so the other saved statistics settings keep their values.
        val newStatisticsTime = statisticsTime.copy(
            monthStart = monthStartDay
        )
        val str = GsonUtil.toJson2(newStatisticsTime)
        ConfigManager.saveConfig(
            key = "report.statistics_time",
            value = str
        )
        saveMonthStartDay(monthStartDay)
    }

    //保存统计周期
    private fun saveMonthStartDay(monthStartDay: Int) {
        // The cache is set even when the book below is not found, so later reads still get the new
        // day.
        monthStartCache[bookId] = monthStartDay
        val accBook: AccountBookVo? = StoreManager.getAccountBookVos().find { it.bookId == bookId }
        accBook?.let {
            AccountBookKv.ofGroup(it.group).monthStartDay = monthStartDay
        }
    }
}
