package unnamed

import com.beltezo.data.entity.BookUserEntity

/**
 * 定制化设置页面 UiState
 */
data class CustomSettingUiState(
    var addTransMode: BookUserEntity.AddTransMode = BookUserEntity.AddTransMode.STANDARD, // 记一笔模式,默认标准模式
    var standardStyleText: String = BookUserEntity.PickerPanelMode.PICKER_PANEL_FLAT_MODE.value, // 标准模式样式名称
    var defaultOpenPage: String = "首页", // 默认打开页面名称
)
