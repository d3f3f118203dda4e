package unnamed

import com.beltezo.cloud.data.Image

/**
 * A cell of the role page's member grid: a member (its avatar image) or one of the two action cells
 * ("添加" / "删除", shown with a local icon; resId -1 = no local icon).
 */
data class RoleAvatarItem(
    val name: String,
    val image: Image? = null,
    val resId: Int = -1,
    val isMaster: Boolean = false,
)
