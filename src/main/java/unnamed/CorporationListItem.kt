package unnamed

/**
 * One row of the corporation (merchant) list, built from a CorporationAmountItem as
 * ProjectSelectionItem is from a ProjectEntry: name, balance text, transaction count and icon.
 */
class CorporationListItem(item: CorporationAmountItem) : CheckableItem {
    val id: Long = item.corporation?.id ?: 0L
    val name: String? = item.corporation?.name
    val count: Long = item.transCount
    val formattedAmount: String = item.corporation?.let { MoneyFormatUtil.formatMoneySigned(it.balance) } ?: "0.00"
    override var isChecked: Boolean = false
    val icon: Int?
    val iconUrl: String?

    init {
        val (resId, url) = CorporationInfo.resolveIcon(item.corporation?.iconName)
        icon = resId
        iconUrl = url
    }
}
