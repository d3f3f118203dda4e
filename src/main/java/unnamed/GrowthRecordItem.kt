package unnamed

class GrowthRecordItem: BaseCard(), CardItem {

  override var config: TypedName? = null

  private var selected: Boolean = false
  var isExtraEnabled: Boolean = false

  override fun isSelected(): Boolean = selected

  override fun setSelected(selected: Boolean) {
    this.selected = selected
  }

  /**
   * Recomputed by provide on every read, not stored.
   */
  override val title: String
    get() = provide(this)

  /**
   * Fixed card type and group, the same for every instance.
   */
  override val cardType: Int
    get() = 22

  override val group: String
    get() = "生长记录"
}
