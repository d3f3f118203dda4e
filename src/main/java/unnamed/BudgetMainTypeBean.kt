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
    override val mId: Long = ElapsedClock.nextId++,
) : ElapsedClock() {
    /**
     * Busy state is read from isEndItem.
     */
    override fun isBusy(): Boolean = isEndItem

    override fun isReady(): Boolean = isStartItem

    /**
     * Writes isEndItem, so it changes isBusy rather than isReady.
     */
    override fun setReady(ready: Boolean) {
        this.isEndItem = ready
    }
}
