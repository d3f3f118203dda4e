package unnamed

/**
 * The three amounts shown above a category list: this period, the compare period, and the total
 * of the listed categories.
 */
data class CategoryAmountSummary(
    val primaryValue: Double,
    val secondaryValue: Double,
    val tertiaryValue: Double
)
