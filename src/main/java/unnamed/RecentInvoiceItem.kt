/*
 * Card model for the recent-invoice group. It keeps its config, its selection and three display
 * flags in plain fields that only the setters change.
 */
package unnamed

class RecentInvoiceItem : BaseCard(), CardItem {
    private var config: TypedName? = null
    private var showDetail: Boolean = false
    private var selected = false
    private var showTitle: Boolean = false
    private var showAmount: Boolean = false

    fun isShowAmount(): Boolean {
        return showAmount
    }

    fun isShowTitle(): Boolean {
        return showTitle
    }

    fun isShowDetail(): Boolean {
        return showDetail
    }

    /**
     * Returns this fixed group label for every instance.
     */
    override fun getGroup(): String {
        return "最近发票"
    }

    /**
     * Returns the fixed card type code 19 for every instance.
     */
    override fun getCardType(): Int {
        return 19
    }

    override fun getTitle(): String {
        // The qualified super chooses CardItem's getTitle over any inherited from BaseCard.
        return super<CardItem>.getTitle().toString()
    }

    override fun isSelected(): Boolean {
        return selected
    }

    override fun getConfig(): TypedName? {
        return config
    }

    override fun setConfig(bean: TypedName) {
        config = bean
    }

    fun setShowAmount(value: Boolean) {
        showAmount = value
    }

    fun setShowTitle(value: Boolean) {
        showTitle = value
    }

    fun setShowDetail(value: Boolean) {
        showDetail = value
    }

    override fun setSelected(value: Boolean) {
        selected = value
    }
}
