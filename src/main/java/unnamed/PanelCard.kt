package unnamed

import android.graphics.drawable.Drawable
import com.beltezo.cloud.data.PanelConfig

/**
 * The cloud home flow's top panel card (config type "panel"), card type 7: the panel config it shows
 * (CloudHomeFlowRepository builds it from the config's data, CloudMainVM swaps in a fresh one), and
 * whether the home flow settings page shows it as selected.
 */
class PanelCard(val config: DataConfigItem? = null) : BaseCard() {
    var panelConfig: PanelConfig? = null

    /** The local book's top board (HomePageDataFetcher.buildMainTopBoard): its stat items and background. */
    var statItems: List<StatItem> = emptyList()
    var bgDrawable: Drawable? = null
    private var selected = false

    fun isSelected(): Boolean = selected

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun getCardType(): Int = 7
}
