package unnamed

// 时间类型
data class Period(
    // 时间类型
    val timeStyle: String = "",
    // 选中时间
    val selectTime: String = "",
)
