package unnamed

/** 弹窗状态数据类 [isShow] 是否显示弹窗 */
data class DialogStatus(
    val isShow: Boolean = true,
)
