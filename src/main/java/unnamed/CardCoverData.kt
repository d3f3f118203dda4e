package unnamed

/**
 * Stand-in written from its caller (SuiMoneyBindingScreen): what the card cover of the binding
 * page shows, the account's avatar and name.
 */
data class CardCoverData(
    val img: String?,
    val name: String,
)
