/*
 * Holds a total count as a Long together with a list of CategoryStat entries.
 */
package unnamed

class PageCount(
    val count: Long,
    val questionCategoryVos: List<CategoryStat>
)
