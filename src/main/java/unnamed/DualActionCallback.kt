package unnamed

/** Callback for dual action */
interface DualActionCallback {
    /**
     * Called for the first of the two actions.
     */
    fun onPrimaryAction()
    /**
     * Called for the second of the two actions.
     */
    fun onSecondaryAction()
}
