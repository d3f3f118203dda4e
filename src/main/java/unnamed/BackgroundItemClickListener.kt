package unnamed

/**
 * Clicks in the top-board editors' background lists (BackgroundEditCloudAdapter, answered by
 * EditMainTopBoardCloudActivity; BackgroundEditAdapter, answered by EditMainTopBoardActivity, always
 * passes false): a background tile, with whether it is the background in use, and the "add a custom
 * background" tile.
 */
interface BackgroundItemClickListener {
    fun onBackgroundItemClick(position: Int, isSelected: Boolean, item: TopBoardBackgroundItem)

    fun onAddClick()
}
