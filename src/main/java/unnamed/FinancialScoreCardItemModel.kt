/*
 * Holds one item: an optional tag and url, and content that defaults to empty.
 */
package unnamed

data class FinancialScoreCardItemModel(
    val tag: String? = null,
    val content: String = "",
    val url: String? = null
)
