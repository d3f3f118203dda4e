/*
 * A list row with date, week, amount and remark strings for an expandable tree list. It always
 * reports item type 4, and two items are equal, with matching hashes, exactly when all four
 * strings match.
 */
package unnamed

/**
 * 列表中的日期与星期信息项
 *
 */
class DateWeekItem : ExpandableTreeNode() {

    var dateLabel = ""

    var weekLabel = ""

    var amount = ""

    var remark = ""

    val viewType = 4


    override fun getItemType(): Int {
        return viewType
    }

    override fun hashCode(): Int {
        var result = dateLabel.hashCode()
        result = 31 * result + weekLabel.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + remark.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (other !is DateWeekItem) {
            return false
        }
        return dateLabel == other.dateLabel && weekLabel == other.weekLabel && amount == other.amount && remark == other.remark
    }

    companion object {
        /**
         * Index 0 is empty, so indices 1 to 7 map Sunday to Saturday, which is the numbering
         * java.util.Calendar uses for DAY_OF_WEEK.
         */
        val WEEKDAY_NAMES = arrayOf("", "周日", "周一", "周二", "周三", "周四", "周五", "周六")
    }

}
