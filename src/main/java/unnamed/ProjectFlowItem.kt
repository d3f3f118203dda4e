package unnamed

/**
 * Project flow feature item. All show flags start false and config starts null until set.
 */
class ProjectFlowItem: BaseFeatureItem(), ConfigurableItem {

    override var isSelected = false

    override var config: FlowItem? = null

    var isShowTotal = false

    var isShowAmount = false

    var isShowBalance = false

    override fun getTitle(): String {
        return "项目流水"
    }

    override fun getType(): Int {
        return 14
    }

    override fun getGroup(): String {
        return "项目"
    }
}
