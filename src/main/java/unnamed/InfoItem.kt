/*
 * Holds one display row's text fields, all defaulting to empty, plus an arrears flag.
 */
package unnamed

data class InfoItem(
    val id: String = "",
    val icon: Any? = "",
    val name: String = "",
    val role: String = "",
    val balance: String = "",
    val arrears: String = "",
    val isArrearsStatus: Boolean = false,
)
