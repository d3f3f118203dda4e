package unnamed

/**
 * The vaccine record card of the home flow (config "vaccineRecord_card"/"疫苗记录"), shown by VaccineWidget. Selected = shown as a preview (sample data) on the home flow settings page.
 */
class VaccineRecordCard : BaseCard(), CardItem {
    private var selected = false
    private var config: TypedName? = null

    override fun isSelected(): Boolean = selected

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun isPreview(): Boolean = selected

    override fun getConfig(): TypedName? = config

    override fun setConfig(config: TypedName?) {
        this.config = config
    }

    override fun getGroup(): String = "疫苗记录"

    override fun getCardType(): Int = 29
}
