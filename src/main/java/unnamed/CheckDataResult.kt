/*
 * Immutable result holder; its defaults are empty strings, showType -1 and a null any.
 */
package unnamed

data class CheckDataResult(
    val tradeTypeStr: String = "",
    val showType: Int = -1,
    val content: String = "",
    val des: String = "",
    val any: Any? = null

)
