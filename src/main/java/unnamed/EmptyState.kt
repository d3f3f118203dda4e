package unnamed

/**
 * State without an attached [ActiveContext]; it only tells whether it is active.
 */
internal class EmptyState internal constructor(private val active: Boolean) : ActiveContextHolder {
    override fun isActive(): Boolean = active
    override val context: ActiveContext? get() = null
    /**
     * Prints "Empty{Active}" or "Empty{New}"; context is always null here.
     */
    override fun toString(): String = "Empty{${if (isActive()) "Active" else "New"}}"
}
