package unnamed

/**
 * The latest transactions card of the home flow (config "latest_transactions"/"最近流水"), shown by LatestTransWidget. Selected = shown as a preview (sample data) on the home flow settings page.
 */
class LatestTransactionsCard : BaseCard(), CardItem {
    private var selected = false
    private var config: TypedName? = null

    /** Whether the top board is hidden or shown above the card; LatestTransDataProvider caps the list height by them. */
    var topBoardHidden = false
    var topBoardVisible = false

    fun isTopBoardHidden(): Boolean = topBoardHidden

    fun isTopBoardVisible(): Boolean = topBoardVisible

    override fun isSelected(): Boolean = selected

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun isPreview(): Boolean = selected

    override fun getConfig(): TypedName? = config

    override fun setConfig(config: TypedName?) {
        this.config = config
    }

    override fun getGroup(): String = "最近流水"

    override fun getCardType(): Int = 11
}
