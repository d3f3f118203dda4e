/*
 * Converts between a transaction-list sort and grouping configuration and the models a sort drawer
 * and bottom selector display. buildOrderModel turns the group key and the two SortBy settings of
 * a CloudTransConfig into an OrderModel of display labels. applySortChanges maps an edited
 * OrderModel back into SortBy values and, if they differ, stores them in the config's sortByMap
 * under the current group key. buildBottomSelectGroups and buildMeasureDataList produce static
 * selector groups and placeholder measure rows. The object holds no state of its own; the only
 * mutation is the write into the config's map.
 */
package com.beltezo.cloud.ui.supertrans

import com.beltezo.cloud.data.MeasureData
import com.beltezo.cloud.data.SortOrder
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.data.TransSortType
import com.beltezo.cloud.ui.trans.StatisticalType
import com.beltezo.model.OrderItem
import com.beltezo.model.OrderModel

import unnamed.BottomSelectGroup
import unnamed.CollectionUtils
import unnamed.OrderDrawerMenuNames
import unnamed.OrderDrawerSymbols
import unnamed.OrderMenuLabels
import unnamed.SelectItem

object CloudTransConfigHelper {
    fun buildOrderModel(cloudTransConfig: CloudTransConfig): OrderModel {
        // The drawer symbol follows the current grouping. Paired keys such as the two category
        // keys share one symbol, and a key not listed gives an empty symbol.
        val orderSymbol = when (cloudTransConfig.groupByKey) {
            SuperTransBottomGroup.TIME_YEAR.key -> OrderDrawerSymbols.yearSymbol
            SuperTransBottomGroup.TIME_QUARTER.key -> OrderDrawerSymbols.seasonSymbol
            SuperTransBottomGroup.TIME_MONTH.key -> OrderDrawerSymbols.monthSymbol
            SuperTransBottomGroup.TIME_WEEK.key -> OrderDrawerSymbols.weekSymbol
            SuperTransBottomGroup.TIME_DATE.key -> OrderDrawerSymbols.daySymbol
            SuperTransBottomGroup.TIME_HOUR.key -> OrderDrawerSymbols.hourSymbol
            SuperTransBottomGroup.CATEGORY_FIRST.key,
            SuperTransBottomGroup.CATEGORY_SECOND.key -> OrderDrawerSymbols.kindSymbol
            SuperTransBottomGroup.ACCOUNT.key -> OrderDrawerSymbols.accountSymbol
            SuperTransBottomGroup.PROJECT_FIRST.key,
            SuperTransBottomGroup.PROJECT_SECONDARY.key -> OrderDrawerSymbols.projectSymbol
            SuperTransBottomGroup.MEMBER.key -> OrderDrawerSymbols.memberSymbol
            SuperTransBottomGroup.MERCHANT.key -> OrderDrawerSymbols.shopSymbol
            SuperTransBottomGroup.USER.key -> OrderDrawerSymbols.creatorSymbol
            else -> ""
        }
        // The group sort key becomes a menu label, and an unlisted key shows as the time label.
        // For example, key EXPENSE.value with order ASC.value becomes the OrderItem (payoutLabel,
        // ascLabel).
        val classifyOrder =
            when (cloudTransConfig.groupSortBy.key) {
                TransSortType.GROUP_NAME.value -> OrderDrawerMenuNames.nameLabel
                TransSortType.GROUP_TIME.value -> OrderDrawerMenuNames.timeLabel
                TransSortType.EXPENSE.value -> OrderDrawerMenuNames.payoutLabel
                TransSortType.INCOME.value -> OrderDrawerMenuNames.incomeLabel
                TransSortType.BALANCE.value -> OrderDrawerMenuNames.surplusLabel
                TransSortType.INBOUND.value -> OrderDrawerMenuNames.inLabel
                TransSortType.OUTBOUND.value -> OrderDrawerMenuNames.outLabel
                TransSortType.BOTH_BOUND.value -> OrderDrawerMenuNames.totalLabel
                else -> OrderDrawerMenuNames.timeLabel
            }

        val classifyOrderType =
            if (cloudTransConfig.groupSortBy.order == SortOrder.ASC.value) {
                OrderMenuLabels.ascLabel
            } else {
                OrderMenuLabels.descLabel
            }

        // The secondary (per-transaction) sort offers only the four amount types; every other key,
        // time included, is shown as the time label.
        val transOrder =
            when (cloudTransConfig.secondarySortBy.key) {
                TransSortType.EXPENSE.value -> OrderDrawerMenuNames.payoutLabel
                TransSortType.INCOME.value -> OrderDrawerMenuNames.incomeLabel
                TransSortType.OUTBOUND.value -> OrderDrawerMenuNames.outLabel
                TransSortType.INBOUND.value -> OrderDrawerMenuNames.inLabel
                else -> OrderDrawerMenuNames.timeLabel
            }

        val transOrderType =
            if (cloudTransConfig.secondarySortBy.order == SortOrder.ASC.value) {
                OrderMenuLabels.ascLabel
            } else {
                OrderMenuLabels.descLabel
            }
        // The symbol goes to the constructor, and both order items are set on the new instance
        // before it is returned.
        return OrderModel(orderSymbol).apply {
            this.classifyOrderItem = OrderItem(classifyOrder, classifyOrderType)
            this.transOrderItem = OrderItem(transOrder, transOrderType)
        }
    }

    fun buildBottomSelectGroups(): List<BottomSelectGroup> {
        // Each selector item copies label, selectLabel and key from one SuperTransBottomGroup, so
        // selecting an item hands back the key that buildOrderModel switches on.
        val getSelectItem: (SuperTransBottomGroup) -> SelectItem = {
            SelectItem(
                itemName = it.label,
                selectName = it.selectLabel,
                key = it.key
            )
        }
        return mutableListOf<BottomSelectGroup>().apply {
            add(
                BottomSelectGroup(
                    selectName = "时间",
                    items = CollectionUtils.listOf(
                        getSelectItem(SuperTransBottomGroup.TIME_YEAR),
                        getSelectItem(SuperTransBottomGroup.TIME_QUARTER),
                        getSelectItem(SuperTransBottomGroup.TIME_MONTH),
                        getSelectItem(SuperTransBottomGroup.TIME_WEEK),
                        getSelectItem(SuperTransBottomGroup.TIME_DATE)
                    ),
                    key = SuperTransBottomGroup.TIME.key
                )
            )
            // The category, account and project groups take their title and key from the enum.
            // Account has no sub-items, so selecting it uses the group key itself.
            SuperTransBottomGroup.CATEGORY.let {
                add(
                    BottomSelectGroup(
                        selectName = it.label,
                        items = CollectionUtils.listOf(
                            getSelectItem(SuperTransBottomGroup.CATEGORY_FIRST),
                            getSelectItem(SuperTransBottomGroup.CATEGORY_SECOND)
                        ),
                        key = it.key
                    )
                )
            }
            SuperTransBottomGroup.ACCOUNT.let {
                add(
                    BottomSelectGroup(
                        selectName = it.label,
                        key = it.key
                    )
                )
            }
            SuperTransBottomGroup.PROJECT.let {
                add(
                    BottomSelectGroup(
                        selectName = it.label,
                        items = CollectionUtils.listOf(
                            SelectItem(itemName = "项目分类", selectName = "项目分类", key = SuperTransBottomGroup.PROJECT_FIRST.key),
                            getSelectItem(SuperTransBottomGroup.PROJECT_SECONDARY),
                        ),
                        key = it.key
                    )
                )
            }
            add(
                BottomSelectGroup(
                    selectName = "更多",
                    items = CollectionUtils.listOf(
                        getSelectItem(SuperTransBottomGroup.MEMBER),
                        getSelectItem(SuperTransBottomGroup.MERCHANT),
                    ),
                    key = SuperTransBottomGroup.MORE.key
                )
            )
        }
    }

    /**
     * Measures keep their input order, and each row starts with "--" as its value until real
     * figures are filled in.
     */
    fun buildMeasureDataList(measures: List<String>): List<MeasureData> {
        return mutableListOf<MeasureData>().apply {
            measures.forEach {
                // The name is looked up by exact constant name, so every string in measures must
                // match a StatisticalType name.
                val measureType = StatisticalType.valueOf(it)
                add(MeasureData(it, measureType.label, "--"))
            }
        }
    }

    /**
     * This is the reverse of buildOrderModel. It returns true only when the drawer selection
     * differs from the config's current sorts, and only then writes into sortByMap.
     */
    fun applySortChanges(cloudTransConfig: CloudTransConfig, orderModel: OrderModel): Boolean{
        val groupSortType =
            when (orderModel.classifyOrderItem.orderName) {
                OrderDrawerMenuNames.payoutLabel -> TransSortType.EXPENSE.value
                OrderDrawerMenuNames.incomeLabel -> TransSortType.INCOME.value
                OrderDrawerMenuNames.inLabel -> TransSortType.INBOUND.value
                OrderDrawerMenuNames.outLabel -> TransSortType.OUTBOUND.value
                OrderDrawerMenuNames.surplusLabel -> {
                    // For accounts the surplus order means sorting by both inbound and outbound
                    if (orderModel.orderSymbol == OrderDrawerSymbols.accountSymbol) {
                        TransSortType.BOTH_BOUND.value
                    } else {
                        TransSortType.BALANCE.value
                    }
                }

                OrderDrawerMenuNames.nameLabel -> TransSortType.GROUP_NAME.value
                OrderDrawerMenuNames.timeLabel -> TransSortType.GROUP_TIME.value
                OrderDrawerMenuNames.totalLabel -> TransSortType.BOTH_BOUND.value
                else -> TransSortType.GROUP_NAME.value
            }

        val groupSortOrder =
            if (orderModel.classifyOrderItem.orderType == OrderMenuLabels.ascLabel) {
                SortOrder.ASC.value
            } else {
                SortOrder.DESC.value
            }

        // Unlisted secondary labels map to TransSortType.TIME rather than GROUP_TIME, because this
        // sort applies to transactions, not groups.
        val secondarySortType =
            when (orderModel.transOrderItem.orderName) {
                OrderDrawerMenuNames.payoutLabel -> TransSortType.EXPENSE.value
                OrderDrawerMenuNames.incomeLabel -> TransSortType.INCOME.value
                OrderDrawerMenuNames.inLabel -> TransSortType.INBOUND.value
                OrderDrawerMenuNames.outLabel -> TransSortType.OUTBOUND.value
                else -> TransSortType.TIME.value
            }

        val secondarySortOrder =
            if (orderModel.transOrderItem.orderType == OrderMenuLabels.ascLabel) {
                SortOrder.ASC.value
            } else {
                SortOrder.DESC.value
            }

        val groupSortBy = SortBy(groupSortType, groupSortOrder)
        val secondarySortBy = SortBy(secondarySortType, secondarySortOrder)
        // Both new SortBy values are compared by equals with the config's current ones. For
        // example, reopening the drawer and confirming (payoutLabel, ascLabel) unchanged rebuilds
        // SortBy(EXPENSE.value, ASC.value), which equals the current value, so nothing is written.
        val changed = if ((groupSortBy != cloudTransConfig.groupSortBy) || (secondarySortBy != cloudTransConfig.secondarySortBy)) {
            // The pair is stored under the active groupByKey and replaces any earlier pair for
            // that key, so each grouping keeps its own sorts. groupSortBy and secondarySortBy on
            // the config are not assigned here.
            cloudTransConfig.sortByMap[cloudTransConfig.groupByKey] = SortPair(groupSortBy, secondarySortBy)
            true
        } else {
            false
        }
        // Callers can use the flag to decide whether the list must be reloaded with the new sort.
        return changed
    }
}
