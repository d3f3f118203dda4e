package unnamed

/**
 * 分类统计，描述了分类的信息和被浏览的次数。
 * @property categoryId 分类ID
 * @property categoryName 分类名称
 * @property pageViews 浏览次数
 */
class CategoryStat(val categoryId: Long, val categoryName: String, private val pageViews: Long)
