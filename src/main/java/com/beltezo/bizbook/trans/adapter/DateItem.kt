/*
 * Date row of type 4 with value equality over year, month, day and weekday text.
 */
package com.beltezo.bizbook.trans.adapter

class DateItem : BaseBizItem() {
    companion object {
        /**
         * Index 0 is blank, so indices 1 to 7 give Sunday to Saturday.
         */
        val weekdayNames = arrayOf("", "周日", "周一", "周二", "周三", "周四", "周五", "周六")
    }

    var year: String = ""
    var month: String = ""
    var dayText: String = ""
    var weekdayText: String = ""

    override fun getItemType(): Int {
        return 4
    }

    override fun equals(other: Any?): Boolean {
        if (other !is DateItem) {
            return false
        }
        return year == other.year &&
                month == other.month &&
                dayText == other.dayText &&
                weekdayText == other.weekdayText
    }

    /**
     * Hashes the same four fields as equals, so equal dates hash alike.
     */
    override fun hashCode(): Int {
        var result = year.hashCode()
        result = 31 * result + month.hashCode()
        result = 31 * result + dayText.hashCode()
        result = 31 * result + weekdayText.hashCode()
        return result
    }
}
