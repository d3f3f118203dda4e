package unnamed

/**
 * A year row of the flow list (YearHeaderProvider, view type 1): the year TransNodeBuilder keys it
 * by and the year's balance; its children are the quarter or month rows.
 */
class TimeGroup(val filterType: Int) : BaseListItem() {
    override var itemType: Int = 1

    var amountText: String = ""

    val year: String
        get() = key

    val amount: String
        get() = amountText

    override fun itemKey(): String = "${itemLevel()}${filterType}TimeGroup"
}
