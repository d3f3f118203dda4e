/*
 * List item for an account-book group, holding income and expense as display strings and keyed by
 * group index and book name.
 */
package unnamed

import com.beltezo.model.AccountBookVo

class AccountBookGroupItem : BaseListItem() {
    var title: String = ""
    var income: String = "0.00"
    var expense: String = "0.00"

    var accountBook: AccountBookVo? = null

    override val itemType = 13

    override fun itemId(): Int {
        return defaultItemId()
    }

    override fun itemKey(): String {
        // groupIndex is always 0, so a book named Home gives the key 0HomeAccountBookGroupItem,
        // and a null book gives 0nullAccountBookGroupItem.
        return groupIndex().toString() + accountBook?.accountBookName + "AccountBookGroupItem"
    }

    fun groupIndex(): Int {
        return 0
    }
}
