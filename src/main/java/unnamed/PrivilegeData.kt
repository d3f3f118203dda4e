package unnamed

/**
 * Stand-in written from its caller (createlimitbook's PrivilegeDialog): one discount row of the
 * "优惠说明" sheet, its title, subtitle and description.
 */
data class PrivilegeData(
    val title: String = "",
    val subtitle: String = "",
    val description: String = "",
)
