/*
 * Card data for feeding records with fixed card type 25 and its own group label. Config and
 * selection are kept private behind accessors, and hasRecord is a flag set by callers.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class FeedingRecordCardData() : BaseCard(), CardItem {
    private var config: TypedName? = null
    private var isSelected = false
    var hasRecord = false

    override fun isSelected(): Boolean = isSelected

    override fun getCardType(): Int = 25

    override fun setConfig(config: TypedName?) {
        this.config = config
    }

    override fun getConfig(): TypedName? = config

    /**
     * The title is computed by CardTitleProvider from this card rather than stored.
     */
    override fun getTitle(): String = CardTitleProvider.getTitle(this)

    override fun setSelected(selected: Boolean) {
        isSelected = selected
    }

    override fun getGroup(): String = "喂养记录"
}
