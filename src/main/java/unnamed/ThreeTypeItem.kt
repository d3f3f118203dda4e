package unnamed

class ThreeTypeItem : BaseMultiItem() {
    /**
     * Fixed view type 3 tells this row apart from other BaseMultiItem rows.
     */
    override val itemType: Int
        get() = 3
}
