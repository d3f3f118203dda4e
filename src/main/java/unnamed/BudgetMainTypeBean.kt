package unnamed

/**
 * 预算大分类
 */
data class BudgetMainTypeBean(
    //预算名称
    var name: String,

    //是否是起始item
    var isStartItem: Boolean = true,

    //是否是末尾item
    var isEndItem: Boolean = true,

    //唯一id
    val mId: Long = ElapsedClock.nextId++,
) : ElapsedClock() {
    /**
     * Busy state is read from isEndItem.
     */
    override val isBusy: Boolean
        get() = isEndItem

    /**
     * Reads isStartItem but writes isEndItem, so setting it changes isBusy rather than isReady.
     */
    override var isReady: Boolean
        get() = isStartItem
        set(ready) {
            this.isEndItem = ready
        }
}
