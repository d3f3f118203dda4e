/*
 * Holds a jd6 as items and always reports isActive as false.
 */
package unnamed

class ItemListHolder(
    override val items: jd6
) : ActiveContextHolder {
    override val isActive: Boolean
        get() = false

    override fun toString(): String = super.toString()
}
