package unnamed

/**
 * The complementary feeding card of the home flow (config "aid_feed_card"/"辅食记录"), shown by AidFeedWidget. Selected = shown as a preview (sample data) on the home flow settings page.
 */
class AidFeedCard : BaseCard(), CardItem {
    private var selected = false
    private var config: TypedName? = null

    override fun isSelected(): Boolean = selected

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    val preview: Boolean
        get() = selected

    override fun getConfig(): TypedName? = config

    override fun setConfig(config: TypedName?) {
        this.config = config
    }

    override fun getGroup(): String = "喂养记录"

    override fun getCardType(): Int = 26
}
