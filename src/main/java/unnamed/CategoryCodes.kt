package unnamed

object CategoryCodes {
    /**
     * Each sub code is the main code plus a two-digit suffix, e.g. "050001" + "01".
     */
    val MAIN_CODE = "050001"
    val SUB_CODE_A = "05000101"
    val SUB_CODE_B = "05000102"

    // The callers read the two sub codes as the update and delete codes.
    val updateCode get() = SUB_CODE_A
    val deleteCode get() = SUB_CODE_B
}
