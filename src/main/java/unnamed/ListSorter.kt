package unnamed

/**
 * Orders filter conditions so the kinds that select the most values come first; equal counts
 * keep their order.
 */
object ListSorter {
    @JvmStatic
    fun sort(items: MutableList<FilterCountItem>) {
        items.sortByDescending { it.count }
    }
}
