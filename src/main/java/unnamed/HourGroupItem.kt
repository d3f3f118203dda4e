/*
 * List item describing one time period: its period key, date and time bounds, and two labels read
 * from the app's string resources when the item is constructed.
 */
package unnamed

import com.zenlanix.lib.base.R

class HourGroupItem(val filterType: Int) : BaseListItem() {

    /**
     * 时间段的key
     */
    var periodKey = ""

    /**
     * 开始日期
     */
    var startDate = ""

    /**
     * 结束日期
     */
    var endDate = ""

    /**
     * 起始时间
     */
    var startTime = ""

    /**
     * 结束时间
     */
    var endTime = ""

    /**
     * 起始标题
     */
    var startLabel: String = BaseApplication.application.getString(R.string.Transaction_res_id_0)

    /**
     * 结束标题
     */
    var endLabel: String = BaseApplication.application.getString(R.string.Transaction_res_id_1)
    override var itemType: Int = 8

    fun getGroupType(): Int = getDefaultGroupType()

    // 以‘HourGroupItem’标记进行区分
    override fun itemKey(): String = "${itemLevel()}${periodKey}HourGroupItem"

    /**
     * The level is fixed at 0, so a periodKey of "am" gives the itemKey "0amHourGroupItem".
     */
    override fun itemLevel(): Int = 0

}
