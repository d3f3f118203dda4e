/*
 * Pairs an optional root MoneyTaskInfo with a nullable map from items to their child lists.
 */
package unnamed

/**
 *
 * 树结构辅助类
 */
class CategoryTree2 {
    var root: MoneyTaskInfo? = null
    var children: Map<ListItemData?, List<ListItemData?>?>? = null

}
