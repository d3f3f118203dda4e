package unnamed

/**
 * The balance / inflow / outflow board row at the top of an account's flow list
 * (BalanceCardProvider, view type 12). A balance of -99999.99 shows as "--".
 */
class BalanceCardItem : BaseListItem() {
    override var itemType: Int = 12

    var balance: Double = -99999.99
    var income: Double = 0.0
    var expense: Double = 0.0
}
