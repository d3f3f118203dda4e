package unnamed

// 人员数据布局配置类
data class MemberViewConfig(
    // 是否显示Avatar图片
    val showIcon: Boolean,
    // 是否根据名称排序
    val sortByName: Boolean
)
