/*
 * Builds the row list for the home board's project widget. getProjectTransData reads the project
 * list and keeps at most five projects from each emitted list. It loads each project's
 * transactions through the filter from its saved template. Each project becomes a header followed
 * by transaction rows, or by an empty row, plus a footer when rows are cut off. All of these are
 * flattened into one list for ProjectWidgetItemAdapter, whose nested row classes and item types
 * this file reuses. createPlaceholderItems supplies a fixed sample list made of the same row
 * types.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.project

import android.annotation.SuppressLint
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.biz.supertrans.data.source.SuperTransRepository
import com.beltezo.biz.supertrans.v12.model.ProjectModel
import com.beltezo.book.db.model.ProjectVo
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.trans.R
import com.beltezo.widget.usertitledefined.UserTitleDefinedCreator
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.max
import kotlin.math.min
import unnamed.AccountBookPeriodUtils
import unnamed.BaseApplication
import unnamed.BasicDataDatabaseSource
import unnamed.BasicDataManager
import unnamed.DateUtil
import unnamed.MoneyFormatUtil
import io.reactivex.Observable
import unnamed.ProjectEntry
import unnamed.ServiceRegistry
import unnamed.TransHeaderItemVo
import unnamed.TransItemVo
import unnamed.TransactionDisplayUtils
import unnamed.isEmptyCollection

object ProjectWidgetDataLoaderHelper {
    /**
     * Returns one fixed header and two transaction rows with preset text, icon resources and empty
     * money strings. Nothing here sets extraData or tag, which the adapter's click handlers check
     * for a ProjectVo or TransactionVo before acting.
     */
    fun createPlaceholderItems(): List<MultiItemEntity> {
        val items = mutableListOf<MultiItemEntity>()

        // --- 示例项目 1：有支出 ---
        val h1 = TransHeaderItemVo("深圳出差", "8月10日～8月18日  共9天")
        items.add(ProjectWidgetItemAdapter.HeaderItem(h1))

        // 第 1 笔
        val t1_1 = TransItemVo().apply {
            money = ""
            title = "酒店住宿"
            subTitle = "8月10日 20:20·银行卡"
            iconRes = R.drawable.shang_jia_jiudianlvguan_v12
        }
        items.add(ProjectWidgetItemAdapter.TransItem(t1_1))

        // 第 2 笔
        val t1_2 = TransItemVo().apply {
            money = ""
            title = "飞机票"
            subTitle = "8月10日 20:20·银行卡"
            iconRes = R.drawable.shang_jia_hangkonggongsi_v12
        }
        items.add(ProjectWidgetItemAdapter.TransItem(t1_2))

        return items
    }

    /**
     * Emits a single flattened list once the project query completes. take(5) keeps the first five
     * projects, the synchronous map steps query and build each one in order, toList waits for
     * completion, and the last map concatenates. Example: projects A with three kept transactions
     * and B with none give A's header and three rows, then B's header and an empty row.
     */
    @SuppressLint("CheckResult")
    fun getProjectTransData(): Observable<List<MultiItemEntity>> {
        return BasicDataManager(BasicDataDatabaseSource(BaseApplication.context)).queryProjects(false)
                .flatMap { projects: List<ProjectEntry> -> Observable.fromIterable(projects).take(5) }
                .map { source: ProjectEntry ->
                    queryProjectTransactions(source.project)
                }
                .map { (pro, trans): Pair<ProjectVo, List<TransactionVo>> ->
                    buildItemList(pro, trans)
                }
                .toList()
                .toObservable()
                .map<List<MultiItemEntity>> {
                    // Flattens the per-project lists, in project order, into the final row list.
                    val transPairs = it.flatMap { source ->
                        source
                    }
                    transPairs
                }
    }

    /**
     * Builds a ProjectModel from the project's id and name and loads its template.
     * SuperTransRepository turns the template into a filter, and every filter field goes to the
     * transaction query. The project is returned alongside the result so the next step keeps the
     * pairing.
     */
    private fun queryProjectTransactions(projectVo: ProjectVo): Pair<ProjectVo, List<TransactionVo>> {
        val projectModel = ProjectModel(projectVo.id, projectVo.name)
        val templateVo = projectModel.loadTemplateVo()
        val filter = SuperTransRepository().getFilterByTemplate(templateVo)
        val serviceRegistry = ServiceRegistry.getDefault()
        val transactionVos = serviceRegistry.transactionService.queryTransactionsFiltered(
                filter.beginTime, filter.endTime, filter.transTypes,
                filter.categoryIds, filter.secondLevelCategoryIds,
                filter.accountIds, filter.memberIds, filter.projectIds,
                filter.corporationIds, filter.memo, filter.minAmount, filter.maxAmount,
                filter.keyword
        )
        return projectVo to transactionVos
    }

    /**
     * An empty transaction list gives a header with its summary hidden plus an EmptyItem.
     * Otherwise the header carries the date range and the project's totalOutflow and is followed
     * by up to ten rows.
     */
    private fun buildItemList(projectVo: ProjectVo,
                              transList: List<TransactionVo>): List<MultiItemEntity> {
        val transItems = mutableListOf<MultiItemEntity>()
        if (transList.isEmptyCollection()) {
            val h = TransHeaderItemVo(projectVo.name)
            // extraData holds the ProjectVo so the header's add button can start a new transaction
            // for this project.
            h.apply { extraData = projectVo }
            transItems.add(ProjectWidgetItemAdapter.HeaderItem(h, false))
            transItems.add(ProjectWidgetItemAdapter.EmptyItem())
        } else {
            // Passes the last and first trade times, which formatDateRange orders with min and
            // max, so the range is right whichever way the list is sorted. The range uses the
            // unfiltered list, so type-2 rows still count toward it.
            val projectDateRange = formatDateRange(
                    transList[transList.size - 1].tradeTime,
                    transList[0].tradeTime
            )
            // Zero outflow becomes an empty string, which the adapter hides instead of showing a
            // payout line.
            val totalOutflow = if (projectVo.totalOutflow == 0.0) "" else
                MoneyFormatUtil.formatMoneySigned(projectVo.totalOutflow)
            val h = TransHeaderItemVo(projectVo.name, projectDateRange, payoutContent = totalOutflow)
            h.apply { extraData = projectVo }
            transItems.add(ProjectWidgetItemAdapter.HeaderItem(h))
            var hasMoreItem = false
            // 转账类流水不展示
            val filterTransList = transList.filterNot { trans ->
                trans.type == 2
            }
            // Counts after filtering: 13 remaining rows show ten plus a ProjectMoreFooterItem,
            // while exactly ten show all ten with no footer.
            if (filterTransList.size > 10) {
                hasMoreItem = true
            }
            filterTransList.take(10).forEach { trans ->
                transItems.add(createTransItem(trans))
            }
            if (hasMoreItem) {
                transItems.add(ProjectWidgetItemAdapter.ProjectMoreFooterItem(projectVo))
            }
        }
        return transItems
    }

    /**
     * Money uses the transaction's currency when isHasCurrencyCost is set and a signed amount
     * otherwise. The subtitle joins the trade time, formatted M月d日 HH:mm, with the account name,
     * and the icon comes from TransactionDisplayUtils for the category creator.
     */
    @SuppressLint("SimpleDateFormat")
    private fun createTransItem(transactionVo: TransactionVo): ProjectWidgetItemAdapter.TransItem {
        val formattedMoney: String = if (transactionVo.isHasCurrencyCost) {
            val currencyType = transactionVo.currencyType
            MoneyFormatUtil.formatCurrency(transactionVo.cost, currencyType)
        } else {
            MoneyFormatUtil.formatMoneySigned(transactionVo.getCost())
        }
        // Types 0 and 1 keep their value, while 2 and any other type map to 2, so unknown types
        // share type 2's moneyType.
        val moneyType =
                when (transactionVo.type) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    else -> 2
                }
        val summary = TransactionDisplayUtils.buildSummaryText(transactionVo)
        val timeText = SimpleDateFormat("M月d日 HH:mm").format(Date(transactionVo.getTradeTime()))
        val subTitle = timeText + "·" + transactionVo.accountVo.name
        val application = BaseApplication.context
        val drawable = TransactionDisplayUtils.createCustomDrawable(
                application, UserTitleDefinedCreator.DefaultCreator.CATEGORY, transactionVo, false
        )

        // A null summary throws here, and inside getProjectTransData's map that exception ends the
        // chain with an error.
        val item = TransItemVo(
                title = summary!!,
                subTitle = subTitle,
                iconDrawable = drawable,
                money = formattedMoney,
                moneyType = moneyType
        )
        // The TransactionVo is kept as tag so the adapter's onTransClick can open this
        // transaction.
        item.tag = transactionVo
        return ProjectWidgetItemAdapter.TransItem(item)
    }

    /**
     * Orders the two times, then omits the year only when both fall in the current year; otherwise
     * both ends show the year. Example: two dates this year give M月d日～M月d日 followed by 共N天, with N
     * from AccountBookPeriodUtils.countDays. A range starting last year shows yyyy年M月d日 on both
     * ends.
     */
    private fun formatDateRange(beginTime: Long, endTime: Long): String {
        val realBeginTime = min(beginTime, endTime)
        val realEndTime = max(beginTime, endTime)
        val beginTimeYear: Int = DateUtil.getYear(realBeginTime)
        val endTimeYear: Int = DateUtil.getYear(realEndTime)
        val currentYear: Int = DateUtil.getCurrentYear()
        val start: String
        val end: String
        if (beginTimeYear == currentYear && endTimeYear == currentYear) {
            start = DateUtil.formatDate2(Date(realBeginTime), "M月d日")
            end = DateUtil.formatDate2(Date(realEndTime), "M月d日")
        } else {
            start = DateUtil.formatDate2(Date(realBeginTime), "yyyy年M月d日")
            end = DateUtil.formatDate2(
                    Date(realEndTime),
                    "yyyy年M月d日"
            )
        }
        val days: Int = AccountBookPeriodUtils.countDays(realBeginTime, realEndTime)
        return "$start～$end" + "  共" + days + "天"
    }
}
