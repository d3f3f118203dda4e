/*
 * A card item that holds selection, pinned, hidden and visible flags and an optional TypedName
 * config in plain fields, which start as false or null. Each getter returns what its setter last
 * stored, with no checks or side effects.
 */
package unnamed

class ToggleConfigItem() : BaseCard(), CardItem {
    private var selected = false
    private var config: TypedName? = null
    private var visibleFlag = false //是否显示
    private var pinnedFlag = false
    private var hiddenFlag = false

    override fun isSelected() = selected

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun setConfig(config: TypedName?) {
        this.config = config
    }

    /**
     * Card type and group are fixed constants, the same for every instance.
     */
    override fun getCardType(): Int {
        return 17
    }

    override fun getGroup(): String? {
        return "生活动态"
    }

    fun isPinned(): Boolean {
        return pinnedFlag
    }

    fun setPinned(pinned: Boolean) {
        pinnedFlag = pinned;
    }

    override fun isHidden(): Boolean {
        return hiddenFlag
    }

    fun setHidden(hidden: Boolean) {
        hiddenFlag = hidden;
    }

    fun isVisible(): Boolean {
        return visibleFlag;
    }

    fun setVisible(visible: Boolean) {
        visibleFlag = visible;
    }

    override fun getConfig(): TypedName? {
        return config;
    }
}
