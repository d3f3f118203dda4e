/*
 * A list item with a selection flag and constant type, view type, title and span.
 */
package unnamed

class ListItem : BaseListItem() {
  var selected = false
  override val itemType: Int
    get() = 14

  fun getViewType(): Int {
    return 1
  }

  fun getTitle(): String? {
    return ""
  }

  fun getSpanSize(): Int {
    return 0
  }
}
