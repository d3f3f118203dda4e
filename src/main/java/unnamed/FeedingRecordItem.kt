package unnamed

/**
 * 喂养记录卡片数据
 */
class FeedingRecordItem : BaseCard(), CardItem {
    
    /**
     * 卡片组标识，用于分组显示相关卡片
     */
    override val group: String
        get() = "喂养记录"
    
    /**
     * 选中状态标志
     */
    override var isSelected: Boolean = false
    
    /**
     * 展开状态标志，默认为false（折叠状态）
     */
    var isExpanded: Boolean = false
    
    /**
     * 配置信息对象
     */
    override var config:TypedName? = null
    
    /**
     * 获取卡片类型
     */
    override fun getCardType(): Int {
        // Always returns 28, whatever the config, selection or expansion state.
        return 28
    }
}
