package unnamed

/**
 * One entry of the "my subscriptions" page: a paid role, a premium feature or a combo.
 * price is in bananas per day; scope 1 means the whole book (priced once), any other scope is
 * per member, userCount members; detailUrl is the page a tap opens, when there is one.
 */
data class SubscriptionItem(
    val id: String,
    val code: String?,
    val name: String,
    val price: Int,
    val des: String,
    val iconUrl: String?,
    val scope: Int,
    val userCount: Int,
    val detailUrl: String? = null
)
