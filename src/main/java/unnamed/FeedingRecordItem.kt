/*
 * Card model for feeding records: it reports a fixed group label and card type 28, and keeps
 * selection, expansion and config as plain fields whose accessors only read and write them.
 */
package unnamed

/**
 * 喂养记录卡片数据
 */
class FeedingRecordItem : BaseCard(), CardItem {
    
    /**
     * 卡片组标识，用于分组显示相关卡片
     */
    override fun getGroup(): String = "喂养记录"
    
    /**
     * 选中状态标志
     */
    private var selected: Boolean = false

    override fun isSelected(): Boolean = selected

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }
    
    /**
     * 展开状态标志，默认为false（折叠状态）
     */
    var isExpanded: Boolean = false
    
    /**
     * 配置信息对象
     */
    private var config: TypedName? = null

    override fun getConfig(): TypedName? = config

    /**
     * Null is accepted and kept.
     */
    override fun setConfig(config: TypedName?) {
        this.config = config
    }
    
    /**
     * 获取卡片类型
     */
    override fun getCardType(): Int {
        return 28
    }
}
