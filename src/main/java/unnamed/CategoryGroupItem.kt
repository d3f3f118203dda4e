package unnamed

class CategoryGroupItem(val filterType: Int) : BaseListItem() {
    var name: String = ""
    var percent = 0.0
    var expanded = false
    var index = 0
    var checked= false
    var suffix: String = ""
    private var itemType = 4

    override fun getGroupId(): Int {
        return getId()
    }

    /**
     * Key joins index and suffix, so items sharing an index need distinct suffixes to stay unique.
     */
    override fun getUniqueKey(): String {
        return getItemIndex().toString() + suffix + "CategoryGroupItem"
    }

    override fun getItemIndex(): Int {
        return index
    }

    public override fun getItemType(): Int {
        return itemType
    }
}
