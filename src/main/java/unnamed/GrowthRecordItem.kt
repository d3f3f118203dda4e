/*
 * Card model for the growth-record card type: stores mutable config and selection flags, and
 * reports the fixed card type 22 and a fixed group label.
 */
package unnamed

class GrowthRecordItem: BaseCard(), CardItem {

  private var config: TypedName? = null

  override fun getConfig(): TypedName? = config

  override fun setConfig(config: TypedName?) {
    this.config = config
  }

  private var selected: Boolean = false
  var isExtraEnabled: Boolean = false

  override fun isSelected(): Boolean = selected

  override fun setSelected(selected: Boolean) {
    this.selected = selected
  }

  /**
   * Recomputed by CardTitleProvider on every read, not stored.
   */
  override fun getTitle(): String = CardTitleProvider.getTitle(this)

  override fun getCardType(): Int = 22

  override fun getGroup(): String = "生长记录"
}
