package unnamed

/**
 * 分类视图配置
 */
data class CategoryViewConfig(
    val showHierarchy: Boolean,  // 显示层级
    val showIcon: Boolean,       // 显示图标
    val sortByName: Boolean      // 按名称排序
)
