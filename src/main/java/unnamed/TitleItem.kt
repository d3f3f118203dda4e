/*
 * List item holding a title string whose item type is always 6.
 */
package unnamed

class TitleItem(val title: String) : BaseMultiItem() {
    override val itemType: Int
        get() = 6

    companion object
}
