package unnamed

/**
 * 理财中心: where the finance-market entry of the function entrances leads.
 */
object FinanceMarketHelper {

    /** The finance main screen (FinanceNewActivity). */
    @JvmStatic
    fun getRoute(): String = "/finance/mainNew"
}
