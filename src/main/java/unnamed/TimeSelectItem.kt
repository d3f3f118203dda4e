package unnamed

/**
 * One cell of the month/year grid of SelectTimeCard: its label, whether it is the chosen period,
 * and the start of that period (epoch ms; TimeContentCardItem reads it as `year`).
 */
data class TimeSelectItem(
    val text: String,
    val isSelected: Boolean,
    val year: Long,
)
