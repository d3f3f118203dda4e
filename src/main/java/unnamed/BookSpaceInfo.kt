/*
 * Gson model carrying a book's id, validity period and capacity figures, all kept as Strings that
 * default to empty.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class BookSpaceInfo(
    @SerializedName("book_id")
    val bookId: String = "",
    @SerializedName("validity_period")
    val validityPeriod: String = "",
    @SerializedName("total_capacity")
    val totalCapacity: String = "",
    @SerializedName("available_capacity")
    val availableCapacity: String = "",
    @SerializedName("share_used_capacity")
    val shareUsedCapacity: String = ""
) {

    /**
     * Parses availableCapacity: "12.5" gives 12.5f, while empty or non-numeric text throws and
     * yields 0f instead.
     */
    fun getAvailableCapacityFloat(): Float {
        return try {
            availableCapacity.toFloat()
        } catch (ex: Exception) {
            0f
        }
    }

    /**
     * Replaces the generated text with the five fields in declaration order.
     */
    override fun toString(): String {
        return "BookSpaceInfoVo(bookId=$bookId, validityPeriod=$validityPeriod, totalCapacity=$totalCapacity, " +
            "availableCapacity=$availableCapacity, shareUsedCapacity=$shareUsedCapacity)"
    }
}
