package unnamed

/**
 * One row of the reimbursement lists (ReimburseCenterAdapter: a reimbursement account;
 * ReimburseDetailAdapter: one of its transactions). id is the row's stable id; title/amount the
 * row's texts; subtitle and icon (a drawable resource) the detail row's second line and icon;
 * scene the transaction's loan type the detail page opens it with; isHidden the account's hidden
 * state (status 1); isPinned whether the row's swipe menu stands open.
 */
class ReimburseItemData(
    val id: Long,
    val title: String,
    val amount: String,
    val icon: Int = 0,
    val scene: Int = 0,
    val subtitle: String = "",
    var isHidden: Boolean = false,
    var isPinned: Boolean = false
)
