package unnamed

import android.graphics.drawable.Drawable
import com.beltezo.cloud.data.PanelConfig

/**
 * The cloud home flow's top panel card (config type "panel"), card type 7: the panel config it shows
 * (CloudHomeFlowRepository builds it from the config's data, CloudMainVM swaps in a fresh one), and
 * whether the home flow settings page shows it as selected.
 */
class PanelCard(config: DataConfigItem? = null) : BaseCard(), CardItem {
    private var config: TypedName? = config
    var panelConfig: PanelConfig? = null

    /** The local book's top board (the home data fetcher's buildMainTopBoard): its stat items and background. */
    var statItems: List<StatItem> = emptyList()
    var bgDrawable: Drawable? = null
    private var selected = false

    override fun isSelected(): Boolean = selected

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    /** The flow entry it stands for: a cloud book's config item, or the local flow's "panel" entry. */
    override fun getConfig(): TypedName? = config

    override fun setConfig(config: TypedName?) {
        this.config = config
    }

    override fun getGroup(): String = "焦点数据"

    override fun getCardType(): Int = 7
}
