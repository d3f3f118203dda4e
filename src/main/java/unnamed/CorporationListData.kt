/*
 * Holds a merchant list's view config, items and amount, with value equality written by hand.
 */
package unnamed

/**
 * 商家数据
 */
class CorporationListData(
    val config: CorporationViewConfig,
    val corporationList: List<CorporationListItem>,
    val amount: CorporationAmount
) {
    /**
     * Two instances are equal only when config, list and amount all compare equal, the list
     * comparing element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CorporationListData) return false
        if (config != other.config) return false
        if (corporationList != other.corporationList) return false
        if (amount != other.amount) return false

        return true
    }

    /**
     * Folds the three field hashes with the multiplier 31, in the same order equals checks them,
     * so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = config.hashCode()
        result = 31 * result + corporationList.hashCode()
        result = 31 * result + amount.hashCode()
        return result
    }

    override fun toString(): String {
        return "CorporationListData(config=$config, corporationList=$corporationList, amount=$amount)"
    }
}
