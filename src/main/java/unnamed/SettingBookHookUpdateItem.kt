/*
 * One settings row: icon, background colours, title, material code, and whether the book opens
 * after success (true by default).
 */
package unnamed

import androidx.compose.ui.graphics.Color

data class SettingBookHookUpdateItem(
    /**
     *  图标
     */
    val icon: Int,
    /**
     * 图标背景
     */
    val iconColor: List<Color>,
    /**
     * UI展示
     */
    val title: String,
    val materialCode: String,
    /**
     * 处理变更后流程，默认true 打开记账本
     */
    val openBookAfterSuccess: Boolean = true
)
