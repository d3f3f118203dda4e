package unnamed

/**
 * Zero-size empty array.
 */
object EmptyHolders {
    /**
     * One shared zero-length array, so no new empty array is allocated per use.
     */
    val EMPTY: Array<Continuation<Unit>> = arrayOf()
}
