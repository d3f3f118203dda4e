package unnamed

/**
 * A simple interface for saving data.
 */
interface Savable {
    /**
     * Takes no arguments and returns nothing. Each implementation decides what is saved and where.
     */
    fun save()
}
