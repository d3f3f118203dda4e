/*
 * Holds the data for one item click: a required id plus optional event, book, template, target URL
 * and sync flag values.
 */
package unnamed

data class ItemClickData2(
    val id: Int,
    val event: String = "",
    val bookId: String? = null,
    val bookTemplateId: String? = null,
    val targetUrl: String? = null,
    val isSyncSuiBook: Boolean = false
) {
    override fun toString(): String =
        "ItemClickData(id=$id, event=$event, bookId=$bookId, bookTemplateId=$bookTemplateId, targetUrl=$targetUrl, isSyncSuiBook=$isSyncSuiBook)"
}
