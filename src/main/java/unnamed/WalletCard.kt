package unnamed

import android.graphics.drawable.Drawable

/**
 * The investment wallet card of the home flow (config "wallet"/"投资钱包"). HomePageDataFetcher.parseWalletEntry fills
 * it from the wallet entrance JSON; FinanceBoardWidget shows it. Selected = shown as a preview on the settings page.
 */
class WalletCard : BaseCard(), CardItem {
    private var selected = false
    private var config: TypedName? = null
    private var title: String? = null

    var icon: Drawable? = null
    /** Total assets ("submatAll"). */
    var submat: String? = null
    var totalProfit: String? = null
    var dayProfit: String? = null
    /** Activity text ("walletWords"). */
    var tips: String? = null
    /** Activity description ("walletDes"). */
    var subtitle: String? = null
    /** The money is shown (the entrance's isMoneyHide is false). */
    var isAmountVisible = false
    /** The wallet account is open ("isAccountActive"). */
    var isBought = false
    /** No activity is running ("doingActivity" false). */
    var isLocked = false
    /** Activity URL, opened for a bought wallet. */
    var jumpUrl: String? = null
    /** Open-account URL, opened otherwise. */
    var defaultUrl: String? = null

    override fun isSelected(): Boolean = selected

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun getConfig(): TypedName? = config

    override fun setConfig(config: TypedName?) {
        this.config = config
    }

    override fun getTitle(): String = title ?: CardTitleProvider.getTitle(this)

    fun setTitle(title: String?) {
        this.title = title
    }

    override fun getGroup(): String = "投资钱包"

    override fun getCardType(): Int = 9
}
