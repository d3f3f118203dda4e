/*
 * A source that fetches items by suspending and accepts replacement items.
 */
package unnamed

interface ListDataSource<T> {
    suspend fun fetchItems(): List<T>
    fun setItems(items: List<T>)
}
