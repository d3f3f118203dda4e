package unnamed

class ConfigurableSelectItem : BaseCard(), CardItem {
    override var config: TypedName? = null
    override var isSelected: Boolean = false
    
    // 是否展开状态
    var isExpanded: Boolean = false
    
    /**
     * group and viewType are constants for every instance. displayText is recomputed on each read.
     */
    override val group: String
        get() = "喂养记录"
    
    override val viewType: Int
        get() = 27
    
    override val displayText: String
        get() = CardTitleProvider.getTitle(this)
}
