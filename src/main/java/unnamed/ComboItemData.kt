package unnamed

/**
 * One row of the premium coupon list: the coupon or combo name, what it grants, and its validity
 * line ("有效期至...").
 */
data class ComboItemData(
    val title: String,
    val desc: String,
    val extra: String
)
