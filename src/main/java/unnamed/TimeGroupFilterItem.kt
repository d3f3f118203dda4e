/*
 * List item for a time-grouping filter row, holding texts for each unit from year to hour and
 * start and end labels that are read from string resources when it is constructed. itemKey joins
 * the level with the year, quarter and month text, so the week, day and hour texts never affect
 * the key.
 */
package unnamed

import com.zenlanix.lib.base.R

class TimeGroupFilterItem(
    val filterType: Int
) : BaseListItem() {

    var selected = false

    var level: Int = 1
    override var itemType: Int = 2
    var yearText : String = ""
    var quarterText: String = ""
    var monthText: String = ""
    var weekText: String = ""
    var dayText: String = ""
    var hourText: String = ""

    var startLabel: String = BaseApplication.context.getString(R.string.Transaction_res_id_0)

    var endLabel: String = BaseApplication.context.getString(R.string.Transaction_res_id_1)


    fun itemIndex(): Int {
        return defaultItemIndex()
    }

    override fun itemLevel(): Int {
        return level
    }

    override fun itemKey(): String {
        return itemLevel().toString() + "" + yearText + quarterText + monthText + "TimeGroupItem"
    }
}
