package unnamed

import com.beltezo.book.db.model.CategoryVo

/**
 * A first-level category with snapshots of its second-level categories, in the order given.
 */
class CategoryWithSnapshots(val category: CategoryVo, val children: List<CategorySnapshot>)
