package unnamed

/**
 * The arrears dialog's actions: recharge (with the tapped corner's title), change a paid member's role,
 * manage subscriptions, open the bottom banner's link, and cancel (the button's text; "" when the sheet
 * is dismissed).
 */
interface StatusListener {
    fun onRecharge(cornerTitle: String = "")
    fun onChangeMemberRole()
    fun onManageSubscription()
    fun onBannerClick(url: String)
    fun onCancel(btnText: String)
}
