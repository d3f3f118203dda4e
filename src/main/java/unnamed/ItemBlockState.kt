package unnamed

/**
 * Whether a cloud-book setting item is blocked before its page opens (login needed, not in the
 * demo book, network needed) and whether it is shown at all. Written from its callers
 * (CloudSettingControllerCompat's per-item states and CloudSettingActivity's click check).
 */
data class ItemBlockState(
    val isLoginBlock: Boolean = false,
    val isDemoModelBlock: Boolean = false,
    val isNetWorkBlock: Boolean = false,
    val isShow: Boolean = true
)
