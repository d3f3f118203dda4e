package unnamed

/**
 * The overtime pay card of the home flow (config "overtime_record"/"工资明细"). Selected = shown as a preview (sample data) on the home flow settings page.
 */
class OvertimeRecordCard : BaseCard(), CardItem {
    private var selected = false
    private var config: TypedName? = null

    override fun isSelected(): Boolean = selected

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun getConfig(): TypedName? = config

    override fun setConfig(config: TypedName?) {
        this.config = config
    }

    override fun getGroup(): String = "工资明细"

    override fun getCardType(): Int = 15
}
