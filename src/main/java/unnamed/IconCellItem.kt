/*
 * Describes one menu cell with a subtitle, check state, status, text and icons. The overridden
 * title, icon, red-dot and extra values are passed to the BaseMenuItem constructor. The
 * annotations let lint check for a color int and a pixel size.
 */
package unnamed

import androidx.annotation.ColorInt
import androidx.annotation.Px

class IconCellItem(
    override var title: String = "",
    var subTitle: String? = null,
    var checkCell: Boolean = false,
    var status: String = "0",
    var text1: String? = null,
    @ColorInt var text1Color: Int? = null,
    @Px var text1Size: Int? = null,
    var iconList: List<String> = emptyList(),
    override var iconUrl: String = "",
    override var iconRes: Int = 0,
    override var isShowRedDot: Boolean = false,
    override var extra: Any? = null,
) : BaseMenuItem(title, iconUrl, iconRes, isShowRedDot, extra) {

    var showArrow: Boolean = false
    var showDivider: Boolean = false

}
