/*
 * Holds immutable UI state for a bottom area: combo status, an arrow flag and two button labels,
 * each with a default.
 */
package unnamed

data class BottomContentState(
    /**
     * combo是否激活
     */
    val isComboActive: Boolean = false,
    /**
     * 剩余可以获得连击的用户数量
     */
    val remainUserNumInCombo: Int = 0,
    /**
     * 是否展示箭头
     */
    val isShowArrow: Boolean = false,
    val primaryButtonText: String = "",
    val secondaryButtonText: String = ""
)
