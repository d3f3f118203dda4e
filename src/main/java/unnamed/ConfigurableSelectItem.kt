package unnamed

class ConfigurableSelectItem : BaseCard(), CardItem {
    private var config: TypedName? = null
    private var selected: Boolean = false

    override fun getConfig(): TypedName? = config

    override fun setConfig(config: TypedName?) {
        this.config = config
    }

    override fun isSelected(): Boolean = selected

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }
    
    // 是否展开状态
    var isExpanded: Boolean = false
    
    /**
     * group and card type are constants for every instance. The title is recomputed on each read.
     */
    override fun getGroup(): String = "喂养记录"

    override fun getCardType(): Int = 27

    override fun getTitle(): String = CardTitleProvider.getTitle(this)
}
