/*
 * List item of ordered label/value string pairs, where addTimeRange appends the "时间" label with
 * the range. Item type 7, span 1, column count 0 and the empty title are all fixed values.
 */
package unnamed

import android.util.Pair

import java.util.ArrayList

class ProjectPairList : BaseListItem() {
    val pairs = ArrayList<Pair<String, String>>()
    override var isExpanded: Boolean = false

    /** The budget card shows under this header (summary-type templates). */
    var isBudgetVisible: Boolean = false

    val spanSize: Int  = 1
    override val itemType : Int  = 7

    fun addTimeRange(timeRange: String) {
        pairs.add(Pair("时间", timeRange))
    }

    fun addPair(pair: Pair<String, String>) {
        pairs.add(pair)
    }

    fun getColumnCount(): Int = 0

    fun getTitle(): String {
        return  ""
    }

}
