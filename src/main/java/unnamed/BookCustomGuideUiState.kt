package unnamed

import com.beltezo.cloud.ui.bookcustom.BookCustomUiType

/**
 * 账本定制化引导页UI状态
 */
data class BookCustomGuideUiState(
    val uiType: BookCustomUiType = BookCustomUiType.Normal,
    val name: String = "",
    val title: String = "",
    val desc: String = "",
    val isShowButtonModule: Boolean = false,
    val buttonSwitch: Int = 0,
    val buttonName: String = "",
    val buttonNavUrl: String = ""
)
