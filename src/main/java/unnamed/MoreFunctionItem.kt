/*
 * One entry in a function grid: title, icon from a URL or a local resource, target link, red-dot
 * flag, group and share data.
 */
package unnamed

import com.beltezo.book.preference.FunctionEntranceConfig

/**
 * @param iconUrl 通过url加载图片
 * @param iconRes 本地图片资源
 */
data class MoreFunctionItem(
    var title: String = "",
    var iconUrl: String = "",
    val iconRes: Int = 0,
    val tagUrl: String = "",
    var targetUrl: String = "",
    var isShowRedDot: Boolean = false,
    val isPlaceHolder: Boolean = false,
    var groupIndex: Int = 0,
    val funId: Int = -1,
    val shareInfo: String = ""
) {
    /**
     * True when funId matches the message entry's id, or when targetUrl contains the
     * message-center path in any letter case.
     */
    fun isMessageCenter(): Boolean {
        return funId == FunctionEntranceConfig.messageEntry.id ||
            targetUrl.contains("t.money.example/messagecenter", true)
    }
}
