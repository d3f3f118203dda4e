package unnamed

// Item点击的数据模型
data class ItemClickData(val id: Int, val info: Any = "")
