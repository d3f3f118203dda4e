/*
 * Mutable list item of type 3 for a year group; its dates default to string resources, and
 * groupIndex plus label form its key.
 */
package unnamed

import com.zenlanix.lib.base.R

class YearGroupItem(val filterType: Int) : BaseListItem() {
    override var itemType = 3

    var startDate = AppContextHolder.application.getString(R.string.Transaction_res_id_0)
    var endDate = AppContextHolder.application.getString(R.string.Transaction_res_id_1)
    var groupIndex: Int = 0
    var checked: Boolean = false
    var label: String = ""
    var hint: String = ""
    var extra: String = ""
    var subtitle: String = ""
    var amountText: String = ""

    fun sectionId(): Int {
        return this.itemId()
    }

    override fun itemKey(): String {
        // For example, groupIndex 2 and label A give the key 2AYearGroupItem.
        return groupId().toString() + label + "YearGroupItem"
    }

    fun groupId(): Int {
        return groupIndex
    }
}
