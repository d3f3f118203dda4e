/*
 * Copies id and name from a CategoryVo at construction, so later reassignment of those fields
 * doesn't reach the snapshot.
 */
package unnamed

import com.beltezo.book.db.model.CategoryVo

class CategorySnapshot(category: CategoryVo) {
    val id = category.id
    val name = category.name
}
