package unnamed

/**
 * The finance news card of the home flow (config "feed"/"理财资讯"), shown by NewsWidget. Selected = shown as a preview (sample data) on the home flow settings page.
 */
class FinanceNewsCard : BaseCard(), CardItem {
    private var selected = false
    private var config: TypedName? = null

    /** Sample list in compact rows. */
    var compactMode = false

    override fun isSelected(): Boolean = selected

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun isPreviewMode(): Boolean = selected

    override fun getConfig(): TypedName? = config

    override fun setConfig(config: TypedName?) {
        this.config = config
    }

    override fun getGroup(): String = "理财资讯"

    override fun getCardType(): Int = 6
}
