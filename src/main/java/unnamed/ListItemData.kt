/*
 * Mutable list item model. Each instance defaults its width to 104 dp, converted to pixels through
 * the application context.
 */
package unnamed

import com.ixterio.android.extensions.framework.DimenUtils.dp2px

open class ListItemData(
    var id: Long = 0L,
    var width: Int = dp2px(BaseApplication.context, 104f),
    var secondType: Int = 1,
    var primaryTitle: String = "",
    var secondaryTitle: String = "",
    var secondarySubTitle: String = "",
    var secondaryIcon: Int = -1,
    var secondaryIconPath: String = "",
    var isSelected: Boolean = false
)
