/*
 * Holds one budget summary row: the total, used and available amounts, each with its label text,
 * plus start and end marker flags. It also holds an mId that, when not passed, takes the current
 * timestamp value and then increments it. The ElapsedClock flags isReady and isBusy are mapped
 * onto the marker flags. Equality and hashing cover every constructor property.
 */
package unnamed

/**
 * 描述: 预算详情数据bean
 */
class BudgetHeadItem(
    /*预算总描述文字*/
    var allDes: String,
    /*预算总额度*/
    var allMoney: Double,
    /*已用描述文字*/
    var useDes: String,
    /*预算已使用额度*/
    var useMoney: Double,
    /*可用描述文字*/
    var canUseDes: String,
    /*预算可用消费额度*/
    var canUseMoney: Double,
    /*是否是开始游标*/
    var isStartItem: Boolean = false,
    /*是否是终止游标*/
    var isEndItem: Boolean = false,
    val mId: Long = timestamp++,
) : ElapsedClock() {
    /**
     * Reading isReady returns isStartItem, while assigning it writes isEndItem.
     */
    override var isReady: Boolean
        get() = isStartItem
        set(value) {
            isEndItem = value
        }
    override val isBusy: Boolean
        get() = isEndItem

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BudgetHeadItem) return false
        if (allDes != other.allDes) return false
        // Doubles are compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0, which
        // matches Double.hashCode in hashCode below.
        if (allMoney.compareTo(other.allMoney) != 0) return false
        if (useDes != other.useDes) return false
        if (useMoney.compareTo(other.useMoney) != 0) return false
        if (canUseDes != other.canUseDes) return false
        if (canUseMoney.compareTo(other.canUseMoney) != 0) return false
        if (isStartItem != other.isStartItem) return false
        if (isEndItem != other.isEndItem) return false
        return mId == other.mId
    }

    /**
     * Combines the same nine properties as equals, folding each one in with a factor of 31; the
     * booleans contribute 1 or 0.
     */
    override fun hashCode(): Int {
        var result = allDes.hashCode()
        result = result * 31 + allMoney.hashCode()
        result = result * 31 + useDes.hashCode()
        result = result * 31 + useMoney.hashCode()
        result = result * 31 + canUseDes.hashCode()
        result = result * 31 + canUseMoney.hashCode()
        result = result * 31 + (if (isStartItem) 1 else 0)
        result = result * 31 + (if (isEndItem) 1 else 0)
        result = result * 31 + mId.hashCode()
        return result
    }

    override fun toString(): String {
        return "BudgetMainHeadBean(allDes=" + allDes + ", allMoney=" + allMoney + ", useDes=" + useDes +
                ", useMoney=" + useMoney + ", canUseDes=" + canUseDes + ", canUseMoney=" + canUseMoney +
                ", isStartItem=" + isStartItem + ", isEndItem=" + isEndItem + ", mId=" + mId + ")"
    }
}
