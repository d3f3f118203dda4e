package unnamed

/**
 * The top-board editor list's header row (type 0): the board's data slots, in order, that the
 * header shows and lets the user change (EditMainTopBoardVM builds it, BackgroundEditCloudAdapter
 * shows it).
 */
class HeaderItemData(val items: List<SimpleInfoModel>) : TypedItem() {
    /** Told the tapped data slot's index (BackgroundEditAdapter's header); null: taps do nothing. */
    var callback: IndexCallback? = null

    override val type: Int
        get() = 0
}
