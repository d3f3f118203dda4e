/*
 * Wraps a PurchaseItem so that CheckableItem's checked state reads and writes pinned.
 */
package unnamed

class PinnableItem constructor(
    private val item: PurchaseItem, var pinned: Boolean = false
) : CheckableItem {
    fun getItem(): PurchaseItem {
        return item
    }

    override var isChecked: Boolean
        get() = pinned
        set(pinned) {
            this.pinned = pinned
        }
}
