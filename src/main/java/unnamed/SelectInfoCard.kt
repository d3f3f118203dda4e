/*
 * Card data with an id, a title and an item list, all defaulting to empty.
 */
package unnamed

data class SelectInfoCard(
  val id: String = "",
  val title: String = "",
  val selectInfoDataItemList: ArrayList<SelectInfoDataItem> = ArrayList()
)
