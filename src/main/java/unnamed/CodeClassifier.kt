/*
 * Sorts integer codes into fixed groups, either by membership in a lookup table or by equality
 * with fixed values.
 */
package unnamed

object CodeClassifier {

    /**
     * Only the keys matter, because every listed value is true, so a code is primary exactly when
     * it is listed.
     */
    private val primaryCodes = mapOf(
        513 to true,
        514 to true,
        515 to true,
        516 to true,
        517 to true,
        518 to true,
        519 to true,
        523 to true,
        527 to true,
        530 to true,
        531 to true,
        532 to true,
        533 to true,
        534 to true,
        535 to true,
        536 to true,
        544 to true,
        547 to true,
        672 to true,
        673 to true,
        792 to true
    )


    private val secondaryCodes = mapOf(
        1537 to true,
        1538 to true,
        1552 to true,
        1553 to true,
        1556 to true
    )

    /**
     * A code that is not listed yields null, which the elvis turns into false; for example, 600
     * returns false.
     */
    fun isPrimaryCode(code: Int): Boolean = primaryCodes[code] ?: false

    fun isSecondaryCode(code: Int): Boolean = secondaryCodes[code] ?: false

    fun isSpecialCode(code: Int): Boolean = code == 1894

    fun isFocusCode(code: Int): Boolean {
        return code == 272 || code == 273
    }
}
