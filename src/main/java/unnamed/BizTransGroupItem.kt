package unnamed

class BizTransGroupItem : IndexedListItem() {
    /**
     * Fixed at 1 for every instance; the other fields start at zero or empty.
     */
    override fun getItemType(): Int = 1
    var amount: Double = 0.0
    var name: String = ""
    var subtitle: String = ""
    var remark: String = ""
}
