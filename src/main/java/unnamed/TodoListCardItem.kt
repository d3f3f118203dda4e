/*
 * Describes the to-do list card with a fixed group, title and card type 23. Its selection state
 * goes through isSelected and setSelected. Its config is kept only when it is a BoardExtraInfo.
 * pinned and visible are plain flags with no logic here.
 */
package unnamed

class TodoListCardItem : BaseCard(), CardItem {

    var extraInfo: BoardExtraInfo? = null

    @JvmField
    var selected = false

    var pinned = false

    var visible = false

    override fun getGroup(): String {
        return "待办清单卡片"
    }

    override fun getTitle(): String {
        return "待办清单"
    }

    override fun getCardType(): Int {
        return 23
    }

    override fun isSelected(): Boolean {
        return selected
    }

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun setConfig(config: TypedName) {
        // Any other TypedName is ignored, so the previous extraInfo stays in place.
        if (config is BoardExtraInfo) {
            this.extraInfo = config
        }
    }

    override fun getConfig(): TypedName? {
        return this.extraInfo
    }
}
