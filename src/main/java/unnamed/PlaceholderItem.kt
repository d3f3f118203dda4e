package unnamed

/**
 * 空的占位item.
 */
class PlaceholderItem : ListItem5() {
    /**
     * Fixed type 7, so no other item type may reuse this value.
     */
    override fun getItemType(): Int {
        return 7
    }
}
