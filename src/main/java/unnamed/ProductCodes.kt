package unnamed

object ProductCodes {
    /**
     * Both codes below are this prefix followed by two digits.
     */
    val VERSION_PREFIX: String = "030003"

    val VERSION_ONE: String = "03000301"

    val VERSION_TWO: String = "03000302"

    // The callers read the codes under these names as well.
    val VERSION_1: String get() = VERSION_ONE
    val versionTwo: String get() = VERSION_TWO
    @JvmName("versionTwoCode")
    fun getVersionTwo(): String = VERSION_TWO
}
