/*
 * A card model with a fixed title, group and card type 14. It holds a selection flag, an optional
 * TypedName config and three display toggles for total, amount and balance, all starting false.
 */
package unnamed

class ProjectFlowItem: BaseCard(), CardItem {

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

    var isShowTotal = false

    var isShowAmount = false

    var isShowBalance = false

    override fun getTitle(): String {
        return "项目流水"
    }

    override fun getCardType(): Int {
        return 14
    }

    override fun getGroup(): String {
        return "项目"
    }
}
