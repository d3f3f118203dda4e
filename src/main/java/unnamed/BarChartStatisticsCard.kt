/*
 * A bar-chart statistics card that holds a selected flag, an expanded flag and an optional
 * BillItem config. It takes its title from CardTitleProvider and always reports card type 12.
 */
package unnamed

class BarChartStatisticsCard : BaseCard(), CardItem {
  private var config: BillItem? = null
  private var selected = false
  private var expanded = false
  fun isExpanded() = expanded

  override fun isSelected() = selected

  fun setExpanded(expanded: Boolean) {
    this.expanded = expanded
  }

  override fun getConfig(): BillItem? {
    return config
  }

  override fun getGroup(): String {
    return "条形图统计"
  }

  override fun getCardType() = 12

  override fun getTitle(): String {
    return CardTitleProvider.getTitle(this)
  }

  /**
   * Any TypedName that is not a BillItem is ignored, so the previous config stays in place.
   */
  override fun setConfig(config: TypedName) {
    if (config is BillItem) {
      this.config = config
    }
  }

  override fun setSelected(selected: Boolean) {
    this.selected = selected
  }
}
