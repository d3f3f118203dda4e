package unnamed

object ProductCodes {
    /**
     * Both codes below are this prefix followed by two digits.
     */
    val VERSION_PREFIX: String = "030003"

    val VERSION_ONE: String = "03000301"

    val VERSION_TWO: String = "03000302"
}
