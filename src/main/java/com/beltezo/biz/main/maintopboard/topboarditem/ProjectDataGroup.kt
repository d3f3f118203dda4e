/*
 * Supplies titles and numeric values for a project statistics group, keyed by a type string. A
 * type gives either the number of projects or the summed span in days of each project's
 * transactions. Both values are recomputed on every call from the current book's services, so they
 * follow whichever book is current at that moment. Titles come from string resources read once
 * when the companion object is initialized.
 */
package com.beltezo.biz.main.maintopboard.topboarditem

import android.content.Context
import com.beltezo.BaseApplication
import com.beltezo.R
import com.beltezo.book.db.service.TransServiceFactory
import com.beltezo.book.util.MoneyDateUtils
import com.ixterio.android.extensions.collection.CollectionUtils

/**
 * 项目数据分组
 */
class ProjectDataGroup : BaseDataGroup() {

    /**
     * Any type not in the map, including a differently cased key, falls back to the project-count
     * label.
     */
    override fun getTitle(type: String): String {
        return if (TYPE_LABELS.containsKey(type)) TYPE_LABELS[type]!! else projectCountLabel
    }

    /**
     * Clicks on this group do nothing.
     */
    override fun onItemClick(context: Context, type: String) {
    }

    override fun getValue(type: String): Double {
        // Comparison ignores case, but the TYPE_LABELS lookup in getTitle does not.
        if (PROJECT_COUNT_KEY.equals(type, ignoreCase = true)) {
            // Counts the same tag list, listTags(1, false), that the day total below iterates.
            return TransServiceFactory.ofCurrentBook().tagService.listTags(1, false).size.toDouble()
        } else {
            // Every type other than the project-count key lands here, not only
            // TRAVEL_DAY_COUNT_KEY.
            val projectVoList = TransServiceFactory.ofCurrentBook().tagService.listTags(1, false)
            var days = 0
            for (projectVo in projectVoList) {
                val transactionList = TransServiceFactory.ofCurrentBook().transactionService.listByProjectId(projectVo.id)
                // Projects with no transactions add nothing. Only the first and last list entries
                // are compared, taking the smaller and larger trade time, so order is irrelevant
                // but entries in between are ignored.
                if (CollectionUtils.isNotEmpty(transactionList)) {
                    // 以首尾两笔流水的时间计算项目进行天数
                    days += MoneyDateUtils.daysBetween(Math.min(transactionList.first().tradeTime, transactionList.last().tradeTime), Math.max(transactionList.first().tradeTime, transactionList.last().tradeTime))
                }
            }
            // Spans are summed per project, so days shared by overlapping projects are counted
            // once for each project.
            return days.toDouble()
        }
    }

    companion object {
        /**
         * Insertion-ordered, so iteration yields the project count entry before the day count
         * entry.
         */
        val TYPE_LABELS = LinkedHashMap<String, String>()

        /**
         * 分组名称
         */
        val projectTitle = BaseApplication.b.getString(R.string.ProjectDataGroup_res_id_0)

        /**
         * 进行项目总数
         */
        val PROJECT_COUNT_KEY = "ProjectCount"

        /**
         * 项目进行天数
         */
        val TRAVEL_DAY_COUNT_KEY = "TravelDayCount"


        /**
         * 进行项目总数
         */
        private val projectCountLabel = BaseApplication.b.getString(R.string.ProjectDataGroup_res_id_1)

        /**
         * 项目进行天数
         */
        private val travelDayCountLabel = BaseApplication.b.getString(R.string.ProjectDataGroup_res_id_2)

        /**
         * Runs after the label properties above, since companion members initialize in declaration
         * order.
         */
        init {
            TYPE_LABELS.put(PROJECT_COUNT_KEY, projectCountLabel)
            TYPE_LABELS.put(TRAVEL_DAY_COUNT_KEY, travelDayCountLabel)
        }
    }
}
