package unnamed

/** A list row that carries the rows listed under it (a first-level category and its subcategories). */
interface SubItemsHolder<T> {
    fun getSubCategories(): List<T>
}
