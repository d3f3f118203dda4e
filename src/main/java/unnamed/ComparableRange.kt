package unnamed

/**
 * 表示两个值之间的范围。
 * 这两个值必须可以使用其
 * 自然排序按顺序进行比较。
 * 此范围的边界值被视为范围的一部分，即
 * 与 [闭区间][ClosedRange] 一样。
 * 如果范围的两个端点具有相同的值，则该范围为非空，并包含该值。
 */
interface ComparableRange<T : Comparable<T>> {
    /**
     * 范围的最小值。
     */
    val start: T

    /**
     * 范围的最大值。
     */
    val endInclusive: T

    /**
     * 检查指定的 [value] 是否属于此范围。
     */
    fun contains(value: T): Boolean = value >= start && value <= endInclusive

    /**
     * 检查范围是否为空。
     */
    fun isEmpty(): Boolean = start > endInclusive
}
