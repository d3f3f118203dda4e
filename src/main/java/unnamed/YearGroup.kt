package unnamed

/**
 * A group row that shows only its title (SimpleGroupProvider, view type 10), such as a root account
 * group or a category type; TransNodeBuilder keys it by that title.
 */
class YearGroup : BaseListItem() {
    override var itemType: Int = 10

    val title: String
        get() = key

    override fun itemKey(): String = "YearGroup"
}
