/*
 * Groups a title, an integer cost and a list of subscription items, all reassignable.
 */
package unnamed

data class MineSubscriptionUiState(
    var title: String,
    var allCost: Int,
    var subscriptionList: List<SubscriptionItem>
)
