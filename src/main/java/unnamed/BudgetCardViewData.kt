/*
 * Holds the display state of a budget card, meaning its texts, progress, total and remaining
 * amounts, setting links and flags, and exposes it through the card interface with fixed type 16
 * and a fixed group label. The selection flag is private and is reached only through isSelected
 * and setSelected. The config is kept in a public field that getConfig and setConfig also read and
 * write.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class BudgetCardViewData : BaseCard(), CardItem {
    var hasSetting: Boolean = false
    var budgetTitle: String? = null
    var budgetTimeTip: String? = null
    var budgetGuideTip: String? = null
    var guideSettingUrl: String? = null
    var budgetProgress: Int = 0
    var totalBudget: Double = 0.0
    var remainingBudget: Double = 0.0
    var budgetSettingUrl: String? = null

    /**
     * 表示首次加载
     */
    var firstLoad: Boolean = false

    var budgetExceedTip: String? = null

    var budgetSummaryTip: String? = null
    var overBudget = false
    var configBean: TypedName? = null

    /**
     * 卡片是否被选中
     */
    private var isSelected = false

    var expanded = false

    override fun isSelected(): Boolean = isSelected

    override fun getConfig(): TypedName? = configBean

    override fun getCardType(): Int = 16

    override fun setConfig(any: TypedName?) {
        configBean = any
    }

    /**
     * The title is not stored here; it is computed by CardTitleProvider from this card.
     */
    override fun getTitle(): String = CardTitleProvider.getTitle(this)

    override fun setSelected(selected: Boolean) {
        isSelected = selected
    }

    override fun getGroup(): String = "预算卡片"

    /**
     * Equality looks at no field, so any two instances of this exact class are equal. This matches
     * the shared hashCode below, so a hash set or map keeps at most one budget card.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return true
    }

    // Hashes the companion object's class name, so every instance shares one hash code.
    override fun hashCode(): Int = BudgetCardViewData.javaClass.name.hashCode()

    /**
     * The string leaves out budgetExceedTip, budgetSummaryTip, overBudget and expanded.
     */
    override fun toString(): String {
        return "BudgetCardViewData(hasSetting=$hasSetting, budgetTitle=$budgetTitle, budgetTimeTip=$budgetTimeTip, budgetGuideTip=$budgetGuideTip, guideSettingUrl=$guideSettingUrl, budgetProgress=$budgetProgress, totalBudget=$totalBudget, remainingBudget=$remainingBudget, budgetSettingUrl=$budgetSettingUrl, firstLoad=$firstLoad, configBean=$configBean, isSelected=$isSelected)"
    }

    companion object {
    }
}
