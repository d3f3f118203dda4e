/*
 * Builds the fixed list of bottom-toolbar grouping options for transactions and formats the
 * selected group names into a short title. buildToolbarItems returns fourteen entries in a set
 * order: six time groupings, two category, account, two project, merchant, member and user. Each
 * entry pairs a group key with a sort bean, and only month passes true as its first argument.
 * joinItemNames fits names into a 15-character budget and adds a count suffix when some names are
 * left out.
 */
package unnamed

import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.data.SuperTransBottomToolbar
import com.beltezo.cloud.data.SuperTransSortBean
import com.beltezo.cloud.data.TransSortType

object SuperTransBottomToolbars{
    fun buildToolbarItems(): List<SuperTransBottomToolbar> {
        // time
        val result = mutableListOf<SuperTransBottomToolbar>()
        result.add(SuperTransBottomToolbar(false,
            SuperTransBottomGroup.TIME_YEAR.key,
            SuperTransSortBean(TransSortType.GROUP_TIME.value)))
        result.add(SuperTransBottomToolbar(false,
            SuperTransBottomGroup.TIME_QUARTER.key,
            SuperTransSortBean(TransSortType.GROUP_TIME.value)))
        result.add(SuperTransBottomToolbar(true,
            SuperTransBottomGroup.TIME_MONTH.key,
            SuperTransSortBean(TransSortType.GROUP_TIME.value)))
        result.add(SuperTransBottomToolbar(false,
            SuperTransBottomGroup.TIME_WEEK.key,
            SuperTransSortBean(TransSortType.GROUP_TIME.value)))
        result.add(SuperTransBottomToolbar(
            false,
            SuperTransBottomGroup.TIME_DATE.key,
            SuperTransSortBean(TransSortType.GROUP_TIME.value)))
        result.add(SuperTransBottomToolbar(
            false,
            SuperTransBottomGroup.TIME_HOUR.key,
            SuperTransSortBean(TransSortType.GROUP_TIME.value)))

        // category
        result.add(SuperTransBottomToolbar(
            false,
            SuperTransBottomGroup.CATEGORY_FIRST.key,
            SuperTransSortBean(TransSortType.INCOME.value)))

        result.add(SuperTransBottomToolbar(
            false,
            SuperTransBottomGroup.CATEGORY_SECOND.key,
            SuperTransSortBean(TransSortType.INCOME.value)))

        // account
        result.add(SuperTransBottomToolbar(
            false,
            SuperTransBottomGroup.ACCOUNT.key,
            SuperTransSortBean(TransSortType.BOTH_BOUND.value)))

        // project
        result.add(SuperTransBottomToolbar(
            false,
            SuperTransBottomGroup.PROJECT_FIRST.key,
            SuperTransSortBean(TransSortType.BALANCE.value)))

        result.add(SuperTransBottomToolbar(
            false,
            SuperTransBottomGroup.PROJECT_SECONDARY.key,
            SuperTransSortBean(TransSortType.BALANCE.value)))

        result.add(SuperTransBottomToolbar(
            false,
            SuperTransBottomGroup.MERCHANT.key,
            SuperTransSortBean(TransSortType.BALANCE.value)))

        // member
        result.add(SuperTransBottomToolbar(
            false,
            SuperTransBottomGroup.MEMBER.key,
            SuperTransSortBean(TransSortType.BALANCE.value)))

        result.add(SuperTransBottomToolbar(
            false,
            SuperTransBottomGroup.USER.key,
            SuperTransSortBean(TransSortType.BALANCE.value)))
        return result
    }

    /**
     * 将选中的分组名拼接起来
     */
    fun joinItemNames(items: List<String>): String {
        val titleBuild = StringBuilder("")
        // An empty selection gives "全部" at once and skips the comma trimming below.
        if (items.isEmpty()) {
            return "全部"
        } else {
            var maxLength = 15
            // For three items the suffix is "等3个" (3 characters), which cuts the budget from 15 to
            // 12; a single item gets no suffix and keeps all 15.
            val suffix = if (items.size >= 2) {
                "等" + items.size + "个"
            } else {
                ""
            }
            maxLength -= suffix.length
            var count = 0
            // A first name that is over budget is cut to its first and last five characters around
            // "...", so a 16-character name gives 13 characters; every other name then counts as
            // left out.
            if (items[0].length > maxLength) {//如果第一个名称就大于最大容量
                val prefix = items[0].substring(0, 5)
                titleBuild.append(prefix)
                titleBuild.append("...")
                val subfix = items[0].substring(items[0].length - 5)
                titleBuild.append(subfix)
                titleBuild.append(",")
                count++
            } else {//以","为分隔符
                // Greedy fit: each name is kept if it still fits after what is already written,
                // earlier commas included, so a short name can follow a skipped long one. E.g.
                // ["Food","Transport","Rent"] with budget 12: "Food," takes 5, Transport would
                // reach 14 and is skipped, and Rent reaches 9 and is kept.
                for (item in items) {
                    if ((titleBuild.length + item.length) <= maxLength) {
                        titleBuild.append(item).append(",")
                        count++
                    }
                }
            }
            // Drops the trailing comma; in this branch the first name always fits, so at least one
            // comma is present.
            val tempStr = titleBuild.substring(0, titleBuild.length - 1)
            titleBuild.setLength(0)
            // The suffix is added only if some names were left out, so the example gives
            // "Food,Rent等3个".
            titleBuild.append(tempStr).append(if ((items.size > count)) suffix else "")
        }
        return titleBuild.toString()
    }
}
