/*
 * Data holder wrapping a mutable list of InfoItem entries, empty by default.
 */
package unnamed

data class BookItemList(
    var infoItems: ArrayList<InfoItem> = arrayListOf()
)
