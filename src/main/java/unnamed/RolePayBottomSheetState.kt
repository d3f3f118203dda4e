/*
 * Groups the state of a role-payment bottom sheet. The imported state type is aliased as
 * RolePayResultContent because it shares this class's name.
 */
package unnamed

import com.beltezo.cloud.ui.invite.bookkeeper.model.RolePayBottomSheetRouter
import com.beltezo.cloud.ui.invite.bookkeeper.model.RolePayBottomSheetState as RolePayResultContent

/**
 * By default the route is ROLE, the sheet is hidden and no role is chosen.
 */
data class RolePayBottomSheetState(
    val router: RolePayBottomSheetRouter = RolePayBottomSheetRouter.ROLE,
    val isShowBottomSheet: Boolean = false,
    val selectedRoleId: String = "",
    val roleContent: RoleContent,
    val comboContent: ComboContent,
    val resultContent: RolePayResultContent
)
