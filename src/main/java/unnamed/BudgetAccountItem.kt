package unnamed

/**
 * 预算列表中的账户分组标题（一个账户分组的名称）
 */
class BudgetAccountItem(
    var name: String,
    var isStartItem: Boolean = true,
    var isEndItem: Boolean = false,
    val id: Long = ElapsedClock.nextId++,
) : ElapsedClock() {
    override var isReady: Boolean
        get() = isStartItem
        set(value) {
            isEndItem = value
        }
    override val isBusy: Boolean
        get() = isEndItem
}
