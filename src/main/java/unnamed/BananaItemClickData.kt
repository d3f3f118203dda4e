/*
 * Mutable record of a clicked item's id, with its text and link fields defaulting to empty.
 */
package unnamed

data class BananaItemClickData(
    var id: Int,
    var text: String = "",
    var url: String = "",
    var featureCode: String = "",
    var primaryId: String = "",
)
