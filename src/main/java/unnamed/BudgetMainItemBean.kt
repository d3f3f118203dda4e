/*
 * Model for one budget row: display fields, the RecurringTransaction behind it, and start/end
 * flags that also serve as the ElapsedClock isReady and isBusy states. Equality and hashing cover
 * every constructor property, including mId, which by default draws a fresh number from
 * ElapsedClock.timestamp. So two items built separately with matching content still differ unless
 * mId is passed in. isSelected and isPinned sit outside equality.
 */
package unnamed

/**
 * Each construction without an explicit mId reads ElapsedClock.timestamp and then increments it.
 * For example, if it holds 7, two items built in a row get 7 and 8.
 */
class BudgetMainItem(
    val defResIcon: Int,
    val iconUrl: String?,
    val title: String,
    val progress: Float,
    val budgetDes: String,
    val budgetNum: String,
    val moneyDes: String,
    val money: Double,
    val isBeyond: Boolean = false,
    val isPayout: Boolean,
    val budgetVo: RecurringTransaction,
    val isStartItem: Boolean = false,
    var isEndItem: Boolean = false,
    val mId: Long = ElapsedClock.timestamp++,
) : ElapsedClock() {
    /**
     * Reads return isStartItem, but writes store into isEndItem, which isBusy and equality then
     * see.
     */
    override var isReady: Boolean
        get() = isStartItem
        set(value) {
            isEndItem = value
        }
    override val isBusy: Boolean
        get() = isEndItem


    /**
     * Not part of equals or hashCode, so toggling selection or pinning keeps an item equal to its
     * copy.
     */
    var isSelected = false
    var isPinned = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is BudgetMainItem) {
            return false
        }
        if (defResIcon != other.defResIcon) {
            return false
        }
        if (iconUrl != other.iconUrl) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (progress.compareTo(other.progress) != 0) {
            return false
        }
        if (budgetDes != other.budgetDes) {
            return false
        }
        if (budgetNum != other.budgetNum) {
            return false
        }
        if (moneyDes != other.moneyDes) {
            return false
        }
        if (money.compareTo(other.money) != 0) {
            return false
        }
        if (isBeyond != other.isBeyond) {
            return false
        }
        if (isPayout != other.isPayout) {
            return false
        }
        if (budgetVo != other.budgetVo) {
            return false
        }
        if (isStartItem != other.isStartItem) {
            return false
        }
        if (isEndItem != other.isEndItem) {
            return false
        }
        if (mId != other.mId) {
            return false
        }
        return true
    }

    /**
     * Combines the same fields as equals with the usual 31 multiplier. A later change to
     * isEndItem, made directly or through isReady, therefore changes the hash of an item already
     * stored in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = defResIcon
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + progress.hashCode()
        result = 31 * result + budgetDes.hashCode()
        result = 31 * result + budgetNum.hashCode()
        result = 31 * result + moneyDes.hashCode()
        result = 31 * result + money.hashCode()
        result = 31 * result + (if (isBeyond) 1 else 0)
        result = 31 * result + (if (isPayout) 1 else 0)
        result = 31 * result + budgetVo.hashCode()
        result = 31 * result + (if (isStartItem) 1 else 0)
        result = 31 * result + (if (isEndItem) 1 else 0)
        result = 31 * result + mId.hashCode()
        return result
    }

    override fun toString(): String {
        return "BudgetMainItemBean(defResIcon=$defResIcon, iconUrl=$iconUrl, title=$title, progress=$progress, budgetDes=$budgetDes, budgetNum=$budgetNum, moneyDes=$moneyDes, money=$money, isBeyond=$isBeyond, isPayout=$isPayout, budgetVo=$budgetVo, isStartItem=$isStartItem, isEndItem=$isEndItem, mId=$mId)"
    }
}
