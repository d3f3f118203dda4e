/*
 * Turns grouped transaction data into the expandable node trees that a BaseNode-based adapter
 * shows, with one tree shape per filter type. buildNodes picks a builder by filterType. Each
 * builder walks the groups of TransactionGroupData (type 6 walks transactionsByKey instead) and
 * formats income, payout and net totals with MoneyFormatUtil.formatMoneySigned. It fills the leaf
 * rows through buildTransItems, which calls the adapter's buildDayItems and tags the first and
 * last rows with layout types. Builders then mark a last child checked or selected, several expand
 * only their first group, and a running position counter numbers headers in build order and is
 * passed down as the tag of their rows.
 */
package unnamed

import android.text.TextUtils

import com.chad.library.adapter.base.entity.node.BaseNode
import com.beltezo.biz.navtrans.util.TransFilterUtil
import com.beltezo.book.db.model.AccountVo
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.model.invest.SuperTransGroupVo
import com.beltezo.trans.R

import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.LinkedHashMap

import kotlin.math.abs

/**
 * Keeps no state of its own: every call builds fresh node lists from its arguments, the adapter
 * passed in and the caches or settings it reads.
 */
object TransNodeBuilder {

    /**
     * Builds two levels: a YearGroup for each root account group name, holding a YearGroupItem for
     * each account key, with that account's rows beneath it. Buckets come out in the order set by
     * createRootAccountGroups, with any other names after them. Empty buckets are dropped, and
     * every kept bucket is expanded with its last item checked.
     */
    fun buildAccountGroupNodes(
        superTransWrapper: TransactionGroupData,
        dataProvider: TransactionSectionAdapter,
        filterType: Int
    ): ArrayList<BaseNode> {
        val yearGroups = ArrayList<BaseNode>()
        val rootAccountGroups = createRootAccountGroups()
        // Counts groups from 1 in the order of superTransWrapper.groups; the count becomes each
        // item's position and the tag of its rows.
        var position = 0

        superTransWrapper.groups.forEach {
            position++
            val typeItem = YearGroupItem(1)
            typeItem.label = it.key
            typeItem.groupIndex = 1
            // For example, incomeSum 300 and payoutSum 120 give subtitle from 300, extra from 120
            // and amountText from 180.
            typeItem.subtitle = MoneyFormatUtil.formatMoneySigned(it.incomeSum)
            typeItem.extra = MoneyFormatUtil.formatMoneySigned(it.payoutSum)
            typeItem.amountText = MoneyFormatUtil.formatMoneySigned(it.incomeSum - it.payoutSum)
            // startDate and endDate carry the group's payout and income labels as given, not
            // computed dates.
            typeItem.startDate = it.payoutLabel
            typeItem.endDate = it.incomeLabel
            typeItem.position = position

            val trans = superTransWrapper.transactionsByKey[it.key]
            typeItem.childList = buildTransItems(dataProvider, trans, filterType, position)
            markLastTransItem(typeItem.childList)

            // The first row decides the account, so the key must map to a non-empty list or this
            // line throws; for a row of type 2 the account read is anotherInAccountVo.
            val t = trans!![0]
            val fromAccount = if (t.type == 2) t.anotherInAccountVo else t.accountVo
            // An item is filed only when its key equals that account's name; for any other key the
            // item is built but never reaches the result.
            if (fromAccount.name == it.key) {
                var rootName = ""
                try {
                    val groupVo = fromAccount.accountGroupVo
                    val parent = AccountGroupCache.getVo(groupVo.id)
                    // When the resolved group's id is 14, its own name is the bucket name;
                    // otherwise the name of its parent group, looked up again in
                    // AccountGroupCache, is used.
                    rootName = if (parent.id.toInt() == 14) {
                        parent.name + ""
                    } else {
                        AccountGroupCache.getVo(parent.parentAccountGroupId).name
                    }
                } catch (e: Exception) {
                }

                // A name that is not one of the presets gets a new list here; the LinkedHashMap
                // keeps such names after the preset entries, in first-seen order.
                var childs = rootAccountGroups[rootName]
                if (childs == null) {
                    childs = ArrayList()
                    childs.add(typeItem)
                } else {
                    childs.add(typeItem)
                }
                rootAccountGroups[rootName] = childs
            }
        }
        rootAccountGroups.forEach {
            val key = it.key
            val value = it.value
            // Presets that received no item stay empty and produce no node.
            if (!CollectionUtils.isEmpty(value)) {
                val yearGroup = YearGroup()
                yearGroup.key = key
                yearGroup.expandable = true
                yearGroup.childList = value
                // The last item filed in a bucket is checked, and the bucket takes over that
                // item's position.
                val item = yearGroup.getChild((yearGroup.childList?.size ?: 0) - 1) as YearGroupItem
                yearGroup.position = item.position
                item.checked = true
                yearGroups.add(yearGroup)
                yearGroup.isExpanded = true
            }
        }
        return yearGroups
    }

    /**
     * Builds AccountBookGroupItem headers, each holding StyleFourItem sub-headers that bucket the
     * group's rows, with the rows under them. In month mode, rows are bucketed by calendar year
     * and month of tradeTime. Otherwise buckets are keyed by period year and colorIndex of rows
     * that carry extra text. Each sub-header shows a net from TransFilterUtil.sumWrappedAmounts
     * over its rows, and the last one is selected with its last row checked.
     */
    fun buildStyleFourNodes(
        superTransWrapper: TransactionGroupData,
        dataProvider: TransactionSectionAdapter,
        filterType: Int,
        accountVo: AccountVo?
    ): ArrayList<BaseNode> {
        val yearGroups = ArrayList<BaseNode>()
        var position = 0

        superTransWrapper.groups.forEach {
            position++
            val yearGroup = AccountBookGroupItem()
            yearGroup.position = position
            yearGroup.title = it.key
            yearGroup.income = MoneyFormatUtil.formatMoneySigned(it.incomeSum)
            yearGroup.expense = MoneyFormatUtil.formatMoneySigned(it.payoutSum)

            val trans = superTransWrapper.transactionsByKey[it.key]
            // accountBook ends as the last non-null accountBookVo in the list; a group whose rows
            // have none keeps the item's default.
            trans?.forEach { trans ->
                val accountBookVo = trans.accountBookVo
                if (accountBookVo != null) {
                    yearGroup.accountBook = accountBookVo
                }
            }
            // The unchecked cast assumes every built node is a TransactionListItem; a node of
            // another type fails with ClassCastException once the loops below read it.
            val childs = buildTransItems(dataProvider, trans, filterType, position) as List<TransactionListItem>
            val flatChilds = LinkedHashMap<Int, ArrayList<TransactionListItem>>()
            if (dataProvider.isMonthType) {
                // One Calendar in the default time zone is reused for every row of the group, so
                // month buckets follow device-local dates.
                val calendar = Calendar.getInstance()
                childs.forEach { item ->
                    val transactionItem = item
                    val time = transactionItem.transaction.tradeTime
                    calendar.timeInMillis = time
                    // Packs year and 1-based month into one Int: March 2023 gives 2023 shl 16 =
                    // 132579328, or 3 = 132579331, so insertion order of distinct months is kept
                    // by the LinkedHashMap.
                    val flatKey = (calendar.get(Calendar.YEAR) shl 16) or (calendar.get(Calendar.MONTH) + 1)

                    var flatChild = flatChilds[flatKey]
                    if (flatChild == null) {
                        flatChild = ArrayList()
                        flatChild.add(transactionItem)
                        flatChilds[flatKey] = flatChild
                    } else {
                        flatChild.add(transactionItem)
                    }
                }
            } else {
                childs.forEach { item ->
                    val transactionItem = item
                    // A row with non-empty extra opens a bucket only when its key is new; a later
                    // row with the same key is not added to that bucket.
                    if (!TextUtils.isEmpty(transactionItem.extra)) {
                        val flatKey = (TransFilterUtil.getPeriodYear(
                            dataProvider.dateType,
                            transactionItem.transaction.tradeTime
                        ) shl 16) or transactionItem.colorIndex
                        if (flatChilds[flatKey] == null) {
                            flatChilds[flatKey] = arrayListOf(transactionItem)
                        }

                    } else {
                        flatChilds[0]?.add(transactionItem)
                    }
                }
            }

            // With no account, id 0 and a non-root flag are what the summing call receives.
            var accountId: Long = 0L
            var isRootAccount = false
            if (accountVo != null) {
                accountId = accountVo.id
                isRootAccount = accountVo.isRootAccount
            }

            // the high 16 bits of the key become the suffix, the low 16 bits the prefix
            flatChilds.forEach {
                val childItem = StyleFourItem(100)
                childItem.styleLevel = 1
                // Continuing the example above, key 132579331 yields suffix "2023" and prefix "3".
                childItem.suffix = (it.key ushr 16).toString()
                childItem.prefix = Integer.toString(it.key and 0xFFFF)
                childItem.position = position
                val amount = TransFilterUtil.sumWrappedAmounts(it.value, accountId, isRootAccount)
                // The label shows the second value of the returned pair minus the first.
                childItem.label = MoneyFormatUtil.formatMoneySigned(amount.second - amount.first)
                // The sub-header gets its own copy of the bucket list as children.
                childItem.childList = ArrayList<BaseNode>(it.value)
                yearGroup.addChild(childItem)
            }
            yearGroup.expandable = true
            // The last sub-header added is the one selected, and its last row is checked.
            val child = yearGroup.getChild((yearGroup.childList?.size ?: 0) - 1) as StyleFourItem
            child.selected = true
            markLastTransItem(child.childList)
            yearGroups.add(yearGroup)
        }
        return yearGroups
    }

    /**
     * Builds one flat CategoryGroupItem per group, carrying the group's isPayout flag, its key as
     * suffix and its net amount as name, with its rows beneath; nothing is expanded here.
     */
    fun buildCategoryNodes(
        superTransWrapper: TransactionGroupData,
        dataProvider: TransactionSectionAdapter,
        filterType: Int
    ): ArrayList<BaseNode> {
        val yearGroups = ArrayList<BaseNode>()
        var position = 0
        superTransWrapper.groups.forEach {
            position++
            val yearGroup = CategoryGroupItem(filterType)
            yearGroup.isPayout = it.isPayout
            yearGroup.suffix = it.key
            yearGroup.position = position
            yearGroup.name = MoneyFormatUtil.formatMoneySigned(it.incomeSum - it.payoutSum)
            val trans = superTransWrapper.transactionsByKey[it.key]
            yearGroup.childList = buildTransItems(dataProvider, trans, filterType, position)
            markLastTransItem(yearGroup.childNode)
            yearGroup.expandable = true
            yearGroups.add(yearGroup)
        }
        return yearGroups
    }

    /**
     * Groups month entries into periods that honour the account book's month start day. It makes a
     * StyleFourItem header per period with a TimeGroupFilterItem per month and the rows below
     * that. The header label sums the months' nets. Only the first period and its first month come
     * out expanded.
     */
    fun buildMonthGroupNodes(
        superTransWrapper: TransactionGroupData,
        dataProvider: TransactionSectionAdapter,
        filterType: Int
    ): ArrayList<BaseNode> {
        // The start day is read from the current account book's setting service at call time, so
        // the same data can bucket differently after that setting changes.
        val vo = AccountBookManager.getInstance().currentAccountBook
        val settingService = ServiceRegistry.getInstance(vo).settingService
        val startDay = settingService.monthStartDay

        val yearGroups = ArrayList<BaseNode>()
        val quarterGroups = LinkedHashMap<String, ArrayList<SuperTransGroupVo>>()
        superTransWrapper.groups.forEach {
            val key = it.key
            // Each key must split on '-' into three integer parts; fewer parts throw
            // IndexOutOfBoundsException and non-numeric parts throw NumberFormatException.
            val dates = key.split('-')
            // Months that map to the same period key share one header, and headers follow the
            // first-seen order of their keys.
            val quarterKey = AccountBookPeriodUtils.getPeriodKey(
                startDay,
                dates[0].toInt(),
                dates[1].toInt(),
                dates[2].toInt()
            )
            var quarterGroup = quarterGroups[quarterKey]
            if (quarterGroup == null) {
                quarterGroup = ArrayList()
                quarterGroup.add(it)
                quarterGroups[quarterKey] = quarterGroup
            } else {
                quarterGroup.add(it)
            }
        }
        var position = 0
        var expanded = true
        quarterGroups.forEach {
            val key = it.key
            val quarterGroup = it.value

            position++
            val quarterYearGroup = StyleFourItem(9)
            quarterYearGroup.styleLevel = 0
            // The period key must split into at least two '-' parts: the first becomes suffix and
            // the second prefix.
            val quarterDates = key.split('-')
            quarterYearGroup.position = position
            quarterYearGroup.suffix = quarterDates[0]
            quarterYearGroup.prefix = quarterDates[1]
            var totalAmount = 0.0
            // The counter advances for each month too, so numbering interleaves: a period with two
            // months gets 1 with months 2 and 3, and the next period starts at 4.
            quarterGroup.forEach { groupVo ->
                position++
                val yearGroupItem = TimeGroupFilterItem(9)
                yearGroupItem.position = position
                // yearText is the group title without its last character; an empty title throws
                // here.
                yearGroupItem.yearText = groupVo.title.substring(0, groupVo.title.length - 1)
                yearGroupItem.quarterText = ""
                val date = groupVo.subTitle.split("/")
                // A subTitle of the form "A/B" is shown as "B. A"; a subTitle without '/' throws
                // IndexOutOfBoundsException.
                yearGroupItem.monthText = "${date[1]}. ${date[0]}"
                // weekText holds payout, dayText income and hourText the net, which is also added
                // into the period total shown on the header label.
                yearGroupItem.weekText = MoneyFormatUtil.formatMoneySigned(groupVo.payoutSum)
                yearGroupItem.dayText = MoneyFormatUtil.formatMoneySigned(groupVo.incomeSum)
                var amount = groupVo.incomeSum - groupVo.payoutSum
                totalAmount += amount
                yearGroupItem.hourText = MoneyFormatUtil.formatMoneySigned(amount)
                yearGroupItem.childList =
                    buildTransItems(
                        dataProvider,
                        superTransWrapper.transactionsByKey[groupVo.key],
                        filterType,
                        position
                    )
                quarterYearGroup.addChild(yearGroupItem)
            }
            quarterYearGroup.label = MoneyFormatUtil.formatMoneySigned(totalAmount)
            quarterYearGroup.expandable = true
            val child = quarterYearGroup.getChild((quarterYearGroup.childList?.size ?: 0) - 1) as TimeGroupFilterItem
            child.selected = true
            markLastTransItem(child.childList)
            yearGroups.add(quarterYearGroup)
            // The flag is cleared inside the first period after its first month is expanded, so no
            // later period or month is expanded.
            if (expanded) {
                quarterYearGroup.isExpanded = true
                val children = quarterYearGroup.childList ?: ArrayList()
                children.forEach { node ->
                    val groupFilterItem = node as TimeGroupFilterItem
                    if (expanded) {
                        groupFilterItem.isExpanded = true
                        expanded = false
                    }
                }
            }
        }
        return yearGroups
    }

    /**
     * Builds one HourGroupItem per group from the group's sortTime and totals, with its rows
     * beneath; only the first group is expanded.
     */
    fun buildSortTimeNodes(
        superTransWrapper: TransactionGroupData,
        dataProvider: TransactionSectionAdapter,
        filterType: Int
    ): ArrayList<BaseNode> {
        val yearGroups = ArrayList<BaseNode>()
        var position = 0
        var expand = true
        superTransWrapper.groups.forEach {
            position++
            val yearGroup = HourGroupItem(filterType)
            // The key is one past sortTime while startDate holds sortTime itself: sortTime 9 gives
            // key "10" and startDate "9".
            yearGroup.key = (it.sortTime + 1).toString()
            yearGroup.startDate = it.sortTime.toString()
            yearGroup.position = position
            // Here startTime holds income, endDate payout and endTime the net, so these fields
            // carry amounts, not times.
            yearGroup.startTime = MoneyFormatUtil.formatMoneySigned(it.incomeSum)
            yearGroup.endDate = MoneyFormatUtil.formatMoneySigned(it.payoutSum)
            yearGroup.endTime = MoneyFormatUtil.formatMoneySigned(it.incomeSum - it.payoutSum)
            val trans = superTransWrapper.transactionsByKey[it.key]
            yearGroup.childList = buildTransItems(dataProvider, trans, filterType, position)
            markLastTransItem(yearGroup.childList)
            yearGroup.expandable = true
            yearGroups.add(yearGroup)
            if (expand) {
                yearGroup.isExpanded = true
                expand = false
            }
        }
        return yearGroups
    }

    /**
     * Buckets group keys by the part before the first '-', making a TimeGroup per bucket with a
     * TimeGroupFilterItem per key and the rows under each. The header amount sums the nets of its
     * keys. Only the first bucket and its first item are expanded.
     */
    fun buildYearGroupNodes(
        superTransWrapper: TransactionGroupData,
        dataProvider: TransactionSectionAdapter,
        filterType: Int
    ): ArrayList<BaseNode> {
        val yearGroups = ArrayList<BaseNode>()
        val quarterGroups = LinkedHashMap<String, ArrayList<String>>()
        // Buckets keep the order in which their first key appears in groups, and keys keep their
        // order inside a bucket.
        superTransWrapper.groups.forEach {
            val key = it.key
            val dates = key.split('-')
            var quarterGroup = quarterGroups[dates[0]]
            if (quarterGroup == null) {
                quarterGroup = ArrayList()
                quarterGroup.add(it.key)
                quarterGroups[dates[0]] = quarterGroup
            } else {
                quarterGroup.add(it.key)
            }
        }
        var position = 0
        var expanded = true
        quarterGroups.forEach {
            val key = it.key
            val quarterGroup = it.value

            position++
            val quarterYearGroup = TimeGroup(7)
            quarterYearGroup.key = key
            quarterYearGroup.position = position
            var totalAmount = 0.0
            quarterGroup.forEach { groupVo ->
                position++
                val yearGroupItem = TimeGroupFilterItem(7)
                // Every key in groups must also be in groupsByKey, or the !! throws.
                val groupVo1 = superTransWrapper.groupsByKey[groupVo]!!
                val date = groupVo.split('-')
                yearGroupItem.monthText = date[0]
                // The second key part is shown incremented by one: key "2023-4" gives monthText
                // "2023" and yearText "5"; a key with no second part throws.
                yearGroupItem.yearText = (date[1].toInt() + 1).toString()
                yearGroupItem.quarterText = ""
                yearGroupItem.position = position
                yearGroupItem.dayText = MoneyFormatUtil.formatMoneySigned(groupVo1.incomeSum)
                yearGroupItem.weekText = MoneyFormatUtil.formatMoneySigned(groupVo1.payoutSum)
                var amount = groupVo1.incomeSum - groupVo1.payoutSum
                totalAmount += amount
                yearGroupItem.hourText = MoneyFormatUtil.formatMoneySigned(amount)
                yearGroupItem.childList =
                    buildTransItems(
                        dataProvider,
                        superTransWrapper.transactionsByKey[groupVo],
                        filterType,
                        position
                    )
                quarterYearGroup.addChild(yearGroupItem)
            }
            quarterYearGroup.amountText = MoneyFormatUtil.formatMoneySigned(totalAmount)

            quarterYearGroup.expandable = true
            val child = quarterYearGroup.getChild((quarterYearGroup.childList?.size ?: 0) - 1) as TimeGroupFilterItem
            child.selected = true
            markLastTransItem(child.childList)
            yearGroups.add(quarterYearGroup)
            // Same expansion rule as the period builder: the first header and its first child
            // only.
            if (expanded) {
                quarterYearGroup.isExpanded = true
                quarterYearGroup.childList?.forEach { node ->
                    val groupFilterItem = node as TimeGroupFilterItem
                    if (expanded) {
                        groupFilterItem.isExpanded = true
                        expanded = false
                    }
                }
            }
        }
        return yearGroups
    }

    /**
     * Builds one flat YearGroupItem per group with its rows beneath and nothing expanded.
     * buildNodes uses it for filter types 14, 3 and 4, and the passed filterType is what
     * distinguishes the resulting items.
     */
    fun buildYearFlatNodes(
        superTransWrapper: TransactionGroupData,
        dataProvider: TransactionSectionAdapter,
        filterType: Int
    ): ArrayList<BaseNode> {
        val yearGroups = ArrayList<BaseNode>()
        var position = 0
        superTransWrapper.groups.forEach {
            position++
            val yearGroup = YearGroupItem(filterType)
            yearGroup.label = it.key
            yearGroup.subtitle = MoneyFormatUtil.formatMoneySigned(it.incomeSum)
            yearGroup.extra = MoneyFormatUtil.formatMoneySigned(it.payoutSum)
            yearGroup.amountText = MoneyFormatUtil.formatMoneySigned(it.incomeSum - it.payoutSum)
            yearGroup.position = position
            val trans = superTransWrapper.transactionsByKey[it.key]
            yearGroup.childList = buildTransItems(dataProvider, trans, filterType, position)
            markLastTransItem(yearGroup.childList)
            yearGroup.expandable = true
            yearGroups.add(yearGroup)
        }
        return yearGroups
    }

    /**
     * Same two-level shape as buildYearGroupNodes, but buckets come from iterating
     * transactionsByKey, so the order follows that map rather than the groups list. The second key
     * part is shown unchanged.
     */
    fun buildKeyGroupNodes(
        superTransWrapper: TransactionGroupData,
        dataProvider: TransactionSectionAdapter,
        filterType: Int,
        originList: List<TransactionVo>
    ): ArrayList<BaseNode> {
        val yearGroups = ArrayList<BaseNode>()
        val quarterGroups = LinkedHashMap<String, ArrayList<String>>()
        val filterTransMap = superTransWrapper.transactionsByKey
        // Every key here must split on '-' and also exist in groupsByKey, or the !! below throws.
        filterTransMap.forEach {
            val key = it.key
            val values = it.value
            val dates = key.split('-')
            var quarterGroup = quarterGroups[dates[0]]
            if (quarterGroup == null) {
                quarterGroup = ArrayList()
                quarterGroup.add(key)
                quarterGroups[dates[0]] = quarterGroup
            } else {
                quarterGroup.add(key)
            }
        }
        var position = 0
        var expanded = true
        quarterGroups.forEach {
            val key = it.key
            val quarterGroup = it.value

            position++
            val quarterYearGroup = TimeGroup(6)
            quarterYearGroup.key = key
            quarterYearGroup.position = position
            var totalAmount = 0.0
            quarterGroup.forEach { groupVo ->
                position++
                val yearGroupItem = TimeGroupFilterItem(6)
                val groupVo1 = superTransWrapper.groupsByKey[groupVo]!!
                val date = groupVo.split('-')
                yearGroupItem.monthText = date[0]
                // With key "2023-4", monthText is "2023" and yearText "4".
                yearGroupItem.yearText = date[1]
                yearGroupItem.quarterText = ""
                yearGroupItem.position = position
                yearGroupItem.dayText = MoneyFormatUtil.formatMoneySigned(groupVo1.incomeSum)
                yearGroupItem.weekText = MoneyFormatUtil.formatMoneySigned(groupVo1.payoutSum)
                var amount = groupVo1.incomeSum - groupVo1.payoutSum
                totalAmount += amount
                yearGroupItem.hourText = MoneyFormatUtil.formatMoneySigned(amount)
                yearGroupItem.childList =
                    buildTransItems(dataProvider, superTransWrapper.transactionsByKey[groupVo], filterType, position)
                quarterYearGroup.addChild(yearGroupItem)
            }
            quarterYearGroup.amountText = MoneyFormatUtil.formatMoneySigned(totalAmount)

            quarterYearGroup.expandable = true
            val child = quarterYearGroup.getChild((quarterYearGroup.childList?.size ?: 0) - 1) as TimeGroupFilterItem
            child.selected = true
            markLastTransItem(child.childList)
            yearGroups.add(quarterYearGroup)
            // As in the other time builders, only the first header and its first child end up
            // expanded.
            if (expanded) {
                quarterYearGroup.isExpanded = true
                quarterYearGroup.childList?.forEach { node ->
                    val groupFilterItem = node as TimeGroupFilterItem
                    if (expanded) {
                        groupFilterItem.isExpanded = true
                        expanded = false
                    }
                }
            }
        }
        return yearGroups
    }

    /**
     * Builds a YearGroup per group, splitting its rows into CategoryGroupItem children by category
     * name. It nets each category's income and payout, sorts the children with
     * SecondaryCategoryGroupComparator and checks the last one after sorting. Every YearGroup is
     * expanded.
     */
    fun buildAccountCategoryNodes(
        superTransWrapper: TransactionGroupData,
        dataProvider: TransactionSectionAdapter,
        filterType: Int,
        accountVo: AccountVo?
    ): ArrayList<BaseNode> {
        val yearGroups = ArrayList<BaseNode>()
        val categoryGroupItems = ArrayList<CategoryGroupItem>()
        var position = 0
        superTransWrapper.groups.forEach {
            position++
            val yearGroup = YearGroup()
            yearGroup.key = it.key
            yearGroup.expandable = true
            yearGroup.position = position
            val childs = LinkedHashMap<String, MutableList<TransactionVo>>()
            // The key must map to a list, or the !! throws.
            val trans = superTransWrapper.transactionsByKey[it.key]!!
            // Rows group by category name in first-seen order; TextUtils.isEmpty is true for null
            // as well, so a null name joins the same bucket as an empty one.
            trans.forEach { trans ->
                var name = trans.categoryVo.name
                if (TextUtils.isEmpty(name)) {
                    name = ""
                }
                var child = childs[name]
                if (child == null) {
                    child = ArrayList()
                    child.add(trans)
                } else {
                    child.add(trans)
                }
                childs[name] = child
            }

            // The scratch list is reused across groups; clearing it does not remove items already
            // added to the previous YearGroup.
            categoryGroupItems.clear()
            childs.forEach { entry ->
                val name = entry.key
                val child = entry.value

                // The counter advances per category too, so a group at position 1 with two
                // categories is followed by the next group at position 4.
                position++
                val categoryGroupItem = CategoryGroupItem(filterType)
                categoryGroupItem.index = 1
                categoryGroupItem.isPayout = it.isPayout
                categoryGroupItem.suffix = name
                categoryGroupItem.position = position
                var subIncomeSum = 0.0
                var subPayoutSum = 0.0
                // Type 1 counts as income and type 0 as payout; rows of any other type add
                // nothing. isAccountMatch decides between currencyCost and cost for each row.
                child.forEach { subTran ->
                    if (subTran.type == 1) {
                        val isMatched: Boolean =
                            isAccountMatch(accountVo, subTran)
                        subIncomeSum += if (isMatched) subTran.currencyCost else subTran.cost
                    } else if (subTran.type == 0) {
                        val isMatched: Boolean =
                            isAccountMatch(accountVo, subTran)
                        subPayoutSum += if (isMatched) subTran.currencyCost else subTran.cost
                    }
                }
                // For example, income 50 and payout 80 give amount -30, shown as the name, and
                // percent 30.
                val amount = subIncomeSum - subPayoutSum
                categoryGroupItem.name = MoneyFormatUtil.formatMoneySigned(amount)
                categoryGroupItem.percent = abs(amount)
                categoryGroupItem.childList = buildTransItems(dataProvider, child, filterType, position)
                markLastTransItem(categoryGroupItem.childNode)
                categoryGroupItem.expandable = true
                categoryGroupItems.add(categoryGroupItem)
            }

            val groupIndex = superTransWrapper.groupIndex
            val loaded = superTransWrapper.loaded
            // Sorting happens before the children are attached, so the item checked below is the
            // last one in comparator order.
            Collections.sort(categoryGroupItems, SecondaryCategoryGroupComparator(groupIndex, loaded))
            categoryGroupItems.forEach { yearGroup.addChild(it) }

            val child = yearGroup.getChild((yearGroup.childList?.size ?: 0) - 1) as CategoryGroupItem
            child.checked = true
            yearGroups.add(yearGroup)
            yearGroup.isExpanded = true
        }
        return yearGroups
    }

    /**
     * Builds one TimeGroupFilterItem per group at level 0, with its rows beneath; yearText shows
     * sortTime and monthText the calendar year of the group's first row. Only the first group is
     * expanded.
     */
    fun buildYearNodes(
        superTransWrapper: TransactionGroupData,
        dataProvider: TransactionSectionAdapter,
        filterType: Int
    ): ArrayList<BaseNode> {
        val yearGroups = ArrayList<BaseNode>()
        var position = 0
        val calendar = Calendar.getInstance()
        var expand = true
        superTransWrapper.groups.forEach {
            position++
            val yearGroup = TimeGroupFilterItem(filterType)
            yearGroup.level = 0
            yearGroup.yearText = it.sortTime.toString()
            yearGroup.quarterText = ""
            yearGroup.position = position
            val trans = superTransWrapper.transactionsByKey[it.key]
            // The key must map to a non-empty list, or this line throws.
            val tran = trans!![0]
            // The Calendar uses the default time zone, so a row traded near midnight on 31
            // December can report a different year on devices in different zones.
            calendar.time = Date(tran.tradeTime)
            yearGroup.monthText = calendar.get(Calendar.YEAR).toString()
            yearGroup.dayText = MoneyFormatUtil.formatMoneySigned(it.incomeSum)
            yearGroup.weekText = MoneyFormatUtil.formatMoneySigned(it.payoutSum)
            yearGroup.hourText = MoneyFormatUtil.formatMoneySigned(it.incomeSum - it.payoutSum)
            yearGroup.childList = buildTransItems(dataProvider, superTransWrapper.transactionsByKey[it.key], filterType, position)
            markLastTransItem(yearGroup.childList)
            yearGroup.expandable = true
            yearGroups.add(yearGroup)
            if (expand) {
                yearGroup.isExpanded = true
                expand = false
            }
        }
        return yearGroups
    }

    /**
     * Builds YearGroupItem headers whose StyleFourItem sub-headers bucket the rows either by
     * calendar month or by colorIndex runs. Sub-headers show the net from sumWrappedAmounts, and
     * the last one is selected with its last row checked. The first header is expanded together
     * with all of its sub-headers.
     */
    fun buildMonthStyleNodes(
        superTransWrapper: TransactionGroupData,
        dataProvider: TransactionSectionAdapter,
        filterType: Int,
        accountVo: AccountVo?
    ): ArrayList<BaseNode> {
        val yearGroups = ArrayList<BaseNode>()
        var position = 0
        var expanded = true
        superTransWrapper.groups.forEach {
            position++
            val yearGroup = YearGroupItem(5)
            yearGroup.position = position
            // The label drops the key's last character, and an empty key throws here; the same
            // trimmed text becomes each sub-header's suffix.
            yearGroup.label = it.key.substring(0, it.key.length - 1)
            yearGroup.subtitle = MoneyFormatUtil.formatMoneySigned(it.incomeSum)
            yearGroup.extra = MoneyFormatUtil.formatMoneySigned(it.payoutSum)
            yearGroup.amountText = MoneyFormatUtil.formatMoneySigned(it.incomeSum - it.payoutSum)
            val childs = buildTransItems(dataProvider, superTransWrapper.transactionsByKey[it.key], filterType, position) as List<TransactionListItem>
            val flatChilds = LinkedHashMap<String, ArrayList<TransactionListItem>>()

            if (dataProvider.isMonthType) {
                val calendar = Calendar.getInstance()
                childs.forEach { item ->
                    val transactionItem = item
                    val time = transactionItem.transaction.tradeTime
                    calendar.timeInMillis = time
                    // The bucket key is the month number alone: a row in March gives "3", so rows
                    // from March of different years share one bucket.
                    val flatKey = (calendar.get(Calendar.MONTH) + 1).toString()

                    var flatChild = flatChilds[flatKey]
                    if (flatChild == null) {
                        flatChild = ArrayList()
                        flatChild.add(transactionItem)
                        flatChilds[flatKey] = flatChild
                    } else {
                        flatChild.add(transactionItem)
                    }
                }
            } else {
                // flatKey survives across rows, so each row without extra joins the bucket of the
                // latest row that had extra text.
                var flatKey = ""
                childs.forEach { item ->
                    val transactionItem = item
                    // A row with extra opens a bucket for its colorIndex only when none exists
                    // yet; rows seen before any such row find no bucket and are left out.
                    if (!TextUtils.isEmpty(transactionItem.extra)) {
                        flatKey = transactionItem.colorIndex.toString()
                        if (flatChilds[flatKey] == null) {
                            flatChilds[flatKey] = arrayListOf(transactionItem)
                        }
                    } else {
                        flatChilds[flatKey]?.add(transactionItem)
                    }
                }
            }

            var accountId: Long = 0L
            var isRootAccount = false
            if (accountVo != null) {
                accountId = accountVo.id
                isRootAccount = accountVo.isRootAccount
            }

            flatChilds.forEach { entry ->
                val childItem = StyleFourItem(5)
                childItem.styleLevel = 1
                childItem.prefix = entry.key
                childItem.suffix = it.key.substring(0, it.key.length - 1)
                childItem.position = position
                val amount = TransFilterUtil.sumWrappedAmounts(entry.value, accountId, isRootAccount)
                childItem.label = MoneyFormatUtil.formatMoneySigned(amount.second - amount.first)
                childItem.childList = ArrayList<BaseNode>(entry.value)
                yearGroup.addChild(childItem)
            }
            yearGroup.expandable = true
            val child = yearGroup.getChild((yearGroup.childList?.size ?: 0) - 1) as StyleFourItem
            child.selected = true
            markLastTransItem(child.childList)
            yearGroups.add(yearGroup)
            // Unlike the other builders, every sub-header of the first group is expanded, not only
            // the first one.
            if (expanded) {
                yearGroup.isExpanded = true
                var childNodes = yearGroup.childList
                if (childNodes == null) childNodes = ArrayList()
                childNodes.forEach { node ->
                    val groupFilterItem = node as StyleFourItem
                    groupFilterItem.isExpanded = true
                }
                expanded = false
            }
        }
        return yearGroups
    }

    /**
     * Seeds the root account buckets with seven names from string resources, in a fixed order that
     * buildAccountGroupNodes keeps in its output. If two resources resolve to the same text they
     * share one entry. The LinkedHashMap starts with capacity 8.
     */
    fun createRootAccountGroups(): LinkedHashMap<String, MutableList<BaseNode>> {
        val rootAccountGroups = LinkedHashMap<String, MutableList<BaseNode>>(8)
        rootAccountGroups[AppContextHolder3.getContext().getString(R.string.root_account_group_name_1)] = java.util.ArrayList()
        rootAccountGroups[AppContextHolder3.getContext().getString(R.string.root_account_group_name_2)] = java.util.ArrayList()
        rootAccountGroups[AppContextHolder3.getContext().getString(R.string.root_account_group_name_3)] = java.util.ArrayList()
        rootAccountGroups[AppContextHolder3.getContext().getString(R.string.root_account_group_name_4)] = java.util.ArrayList()
        rootAccountGroups[AppContextHolder3.getContext().getString(R.string.root_account_group_name_5)] = java.util.ArrayList()
        rootAccountGroups[AppContextHolder3.getContext().getString(R.string.root_account_group_name_6)] = java.util.ArrayList()
        rootAccountGroups[AppContextHolder3.getContext().getString(R.string.root_account_group_name_7)] = java.util.ArrayList()
        return rootAccountGroups
    }

    /**
     * Dispatches on filterType to the matching builder and returns its nodes. Types 14, 3 and 4
     * share the flat builder, and only types 100, 5 and 11 receive accountVo. Any filterType not
     * listed returns an empty list.
     */
    fun buildNodes(
        superTransWrapper: TransactionGroupData,
        filterType: Int,
        transDataProvider: TransactionSectionAdapter,
        originList: List<TransactionVo>,
        accountVo: AccountVo?
    ): ArrayList<BaseNode> {
        var nodes = ArrayList<BaseNode>()
        when (filterType) {
            0 ->
                nodes = buildCategoryNodes(superTransWrapper, transDataProvider, filterType)
            1 ->
                nodes = buildAccountGroupNodes(superTransWrapper, transDataProvider, filterType)
            14 ->
                nodes = buildYearFlatNodes(superTransWrapper, transDataProvider, filterType)
            100 ->
                nodes = buildStyleFourNodes(superTransWrapper, transDataProvider, filterType, accountVo)
            3 ->
                nodes = buildYearFlatNodes(superTransWrapper, transDataProvider, filterType)
            4 ->
                nodes = buildYearFlatNodes(superTransWrapper, transDataProvider, filterType)
            5 ->
                nodes = buildMonthStyleNodes(superTransWrapper, transDataProvider, filterType, accountVo)
            6 ->
                nodes = buildKeyGroupNodes(superTransWrapper, transDataProvider, filterType, originList)
            7 ->
                nodes = buildYearGroupNodes(superTransWrapper, transDataProvider, filterType)
            8 ->
                nodes = buildYearNodes(superTransWrapper, transDataProvider, filterType)
            9 ->
                nodes = buildMonthGroupNodes(superTransWrapper, transDataProvider, filterType)
            10 ->
                nodes = buildSortTimeNodes(superTransWrapper, transDataProvider, filterType)
            11 ->
                nodes = buildAccountCategoryNodes(superTransWrapper, transDataProvider, filterType, accountVo)
        }
        return nodes
    }

    /**
     * @param dataProvider 数据源
     * @param list 交易列表
     * @param type 模式
     * @param tag 分组的排位
     * @return List<BaseNode>
     */
    fun buildTransItems(
        dataProvider: TransactionSectionAdapter,
        list: List<TransactionVo>?,
        type: Int,
        tag: Int
    ): MutableList<BaseNode> {
        // Rows come from the adapter; the type and tag passed in are handed on unchanged.
        val buildItems = dataProvider.buildDayItems(list, type, tag)
        val size = buildItems.size
        // Layout types mark the run's edges: three rows get 1 on the first and 3 on the last, with
        // the middle row left as built, while a single row gets 4 and an empty list is untouched.
        if (size > 1) {
            buildItems[0].layoutType = 1
            buildItems[size - 1].layoutType = 3
        } else if (size == 1) {
            buildItems[0].layoutType = 4
        }
        // toMutableList copies the rows into a new list, so callers can attach it as children
        // without sharing the adapter's list.
        return buildItems.toMutableList()
    }

    /**
     * Marks the last node of a list checked when it is a TransactionListItem; a null or empty
     * list, or a last node of another type, is left unchanged.
     */
    fun markLastTransItem(list: List<BaseNode>?) {
        if (CollectionUtils.isEmpty(list)) return
        list?.let {
            val size = it.size
            if (size > 0) {
                val baseNode = it[size - 1]
                if (baseNode is TransactionListItem) {
                    baseNode.checked = true
                }
            }
        }
    }

    /**
     * True only when an account is given, the row has a currency cost, and the account either has
     * id 0 or is a root account; a row with no currency cost is never matched.
     */
    fun isAccountMatch(accountVo: AccountVo?, transVo: TransactionVo): Boolean {
        return accountVo != null && ((transVo.isHasCurrencyCost && accountVo.id == 0L) || (transVo.isHasCurrencyCost && accountVo.isRootAccount))
    }
}
