package unnamed

/**
 * Orders the second-level category groups inside a group: by name when [byName], else by amount
 * ([CategoryGroupItem.percent]); [direction] is 1 for ascending, -1 for descending (the values
 * the secondary-category sort records on TransactionGroupData as groupIndex and loaded).
 */
class SecondaryCategoryGroupComparator(
    private val direction: Int,
    private val byName: Boolean,
) : Comparator<CategoryGroupItem> {

    override fun compare(o1: CategoryGroupItem, o2: CategoryGroupItem): Int {
        val result = if (byName) o1.suffix.compareTo(o2.suffix) else o1.percent.compareTo(o2.percent)
        return if (direction < 0) -result else result
    }
}
