package unnamed

/**
 * Cover picture state with a nullable URL, hidden by default, and an optional action.
 */
data class SummaryCoverPictureData(
    val picUrl: String?,
    val isShow : Boolean = false,
    val action: (() -> Unit)? = null
)
