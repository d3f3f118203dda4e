/*
 * Holds a cross-book report read with Gson as eight separate views, one per JSON key, and flattens
 * one view at a time into a list of TransactionVo. getTransVoByFilterType picks a view from a
 * numeric filter code and walks that view's nested groups. It turns each leaf entry into a
 * TransactionVo through getTransactionVo, then adds details that depend on the view, such as an
 * account group, a parent category name or a default project. Books are looked up by id through
 * CrossBookTransHelper. Entries in localTransList come before the view's entries in every returned
 * list, and callers may replace that list at any time because it is a var.
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName
import com.beltezo.biz.crossbook.CrossBookTransHelper
import com.beltezo.book.db.model.AccountGroupVo
import com.beltezo.book.db.model.AccountVo
import com.beltezo.book.db.model.CategoryVo
import com.beltezo.book.db.model.CorporationVo
import com.beltezo.book.db.model.ProjectVo
import com.beltezo.book.db.model.TransactionVo
import unnamed.AccountGroupCache

data class CrossBookReport(
    @SerializedName("book") val reportByBook: ReportByBook = ReportByBook(),
    @SerializedName("account") val reportByAccount: ReportByAccount = ReportByAccount(),
    @SerializedName("category") val reportByCategory: ReportByCategory = ReportByCategory(),
    @SerializedName("secondCategory") val reportBySubCategory: ReportBySubCategory = ReportBySubCategory(),
    @SerializedName("year") val reportByYear: ReportByYear = ReportByYear(),
    @SerializedName("quarter") val reportBySeason: ReportBySeason = ReportBySeason(),
    @SerializedName("week") val reportByWeek: ReportByWeek = ReportByWeek(),
    @SerializedName("project") val reportByProject: ReportByProject = ReportByProject(),

    var localTransList: List<TransactionVo> = emptyList(),
) {

    /**
     * Builds a new TransactionVo with its own CategoryVo and an empty AccountVo, so callers can
     * change parentName or accountVo on the result without affecting other entries. Type, amount,
     * date, name, icon and book are taken directly from the report entry.
     */
    private fun getTransactionVo(transInfo: TransReportInfo): TransactionVo {
        return TransactionVo().apply {
            type = transInfo.transVoType
            cost = transInfo.totalMoney
            categoryVo = CategoryVo().apply {
                name = transInfo.name
                iconName = transInfo.icon
            }
            tradeTime = transInfo.date
            accountVo = AccountVo()
            accountBookVo = CrossBookTransHelper.getBookById(transInfo.bookId)
        }
    }

    /**
     * Maps the filter code to one report view. Any code not matched below, including 3, 4 and 14,
     * falls through to the project view. The result is localTransList followed by the view's
     * entries, kept in report order.
     */
    fun getTransVoByFilterType(filterType: Int): List<TransactionVo> {
        val resultList = when (filterType) {
            // For each book this emits two summary entries instead of individual transactions:
            // expense first, then income. Each carries only a type, a total and the book, with no
            // category or trade time. For example, two books in one occasion produce four entries.
            100 -> { // 按账本
                buildList {
                    reportByBook.occasionReportList.forEach { occasionReportInfo ->
                        occasionReportInfo.bookReportList.flatMap { bookReportInfo ->
                            listOf(
                                TransactionVo().apply {
                                    type = 0 // 支出
                                    cost = bookReportInfo.expend
                                    accountBookVo = CrossBookTransHelper.getBookById(bookReportInfo.bookId)
                                }, TransactionVo().apply {
                                    type = 1 // 收入
                                    cost = bookReportInfo.income
                                    accountBookVo = CrossBookTransHelper.getBookById(bookReportInfo.bookId)
                                }
                            )
                        }.let { addAll(it) }
                    }
                }
            }

            1 -> { // 按账户
                buildList {
                    reportByAccount.accountGroupReportList.forEach { accountGroupReportInfo ->
                        accountGroupReportInfo.accountReportList.flatMap { accountReportInfo ->
                            accountReportInfo.transList.map {
                                // Chooses the account group from substrings of the group name,
                                // tested in order. A name containing 现金 maps to cached group 3,
                                // and a name containing 储蓄 or 借记 maps to cached group 5. A name
                                // that contains both kinds of marker therefore gets group 3.
                                val accountGroupVo = when {
                                    accountGroupReportInfo.accountGroupName.contains("现金") -> {
                                        AccountGroupCache.getVo(3L)
                                    }

                                    accountGroupReportInfo.accountGroupName.contains("储蓄") ||
                                            accountGroupReportInfo.accountGroupName.contains("借记") -> {
                                        AccountGroupCache.getVo(5L)
                                    }

                                    else -> {
                                        // Any other group name gets a group that is not taken from
                                        // the cache, with id -1 and the report's own group name.
                                        AccountGroupVo(
                                            -1L,
                                            accountGroupReportInfo.accountGroupName
                                        )
                                    }
                                }
                                val accountVo = AccountVo().apply {
                                    this.accountGroupVo = accountGroupVo
                                    // Blank names, including names made only of whitespace, are
                                    // shown as 空账户.
                                    this.name = if (accountReportInfo.name.isBlank()) {
                                        "空账户"
                                    } else {
                                        accountReportInfo.name
                                    }
                                }

                                // Replaces the empty AccountVo set by getTransactionVo. A separate
                                // AccountVo is built for each transaction.
                                getTransactionVo(it).apply { this.accountVo = accountVo }
                            }
                        }.let { addAll(it) }
                    }
                }
            }

            0 -> { // 按分类
                buildList {
                    reportByCategory.categoryReportList.flatMap { categoryReportInfo ->
                        categoryReportInfo.transList.map {
                            // The category level's name becomes parentName, while the
                            // transaction's own name stays as the category name. For example, a
                            // trans named Lunch under Food ends up with name Lunch and parentName
                            // Food.
                            getTransactionVo(it).apply { categoryVo.parentName = categoryReportInfo.name }
                        }
                    }.let { addAll(it) }
                }
            }

            11 -> { // 按二级分类
                buildList {
                    reportBySubCategory.categoryGroupReportList.forEach { categoryGroupReportInfo ->
                        categoryGroupReportInfo.categoryReportList.flatMap { categoryReportInfo ->
                            categoryReportInfo.transList.map {
                                // Unlike case 0, parentName comes from the group here, so
                                // categoryReportInfo.name is not copied onto the entry.
                                getTransactionVo(it).apply { categoryVo.parentName = categoryGroupReportInfo.parentCategoryName }
                            }
                        }.let { addAll(it) }
                    }
                }
            }

            // Codes 5 and 7 both read the year view and flatten every month's transactions,
            // without recording which month or year each one came from.
            5, 7 -> {// 按年
                buildList {
                    reportByYear.yearInfoList.forEach { yearInfo ->
                        yearInfo.monthInfoList.flatMap { monthInfo ->
                            monthInfo.transList.map { getTransactionVo(it) }
                        }.let { addAll(it) }
                    }
                }
            }

            // Flattens the transactions of every season in every year; the season grouping itself
            // is not kept.
            6 -> { // 按季度
                buildList {
                    reportBySeason.yearInfoList.forEach { yearInfo ->
                        yearInfo.seasonInfoList.flatMap { seasonInfo ->
                            seasonInfo.transList.map { getTransactionVo(it) }
                        }.let { addAll(it) }
                    }
                }
            }

            // Flattens the week entries with a plain flatMap; the order matches the other views,
            // with weeks in report order.
            8 -> { // 按周
                reportByWeek.weekInfoList.flatMap { weekInfo ->
                    weekInfo.transList.map { getTransactionVo(it) }
                }
            }

            else -> { // 按项目/按成员/按商家
                buildList {
                    reportByProject.projectList.flatMap { projectInfo ->
                        projectInfo.transList.map {
                            getTransactionVo(it).apply {
                                // Only codes 3, 4 and 14 attach a default project, corporation or
                                // member object. Any other unmatched code returns the project
                                // view's entries unchanged. Code 14 fills memberVo from
                                // ProjectVo.createTypeTwoDefault.
                                when (filterType) {
                                    3 -> projectVo = ProjectVo.createTypeOneDefault()
                                    4 -> corporationVo = CorporationVo.createDefault()
                                    14 -> memberVo = ProjectVo.createTypeTwoDefault()
                                }
                            }
                        }
                    }.let { addAll(it) }
                }
            }
        }
        // plus builds a new list, so neither localTransList nor the view's list is changed. When
        // there are no local entries, the result holds only the view's entries.
        return localTransList.plus(resultList)
    }
}
