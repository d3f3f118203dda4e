/*
 * An immutable print line of product name, count and price, defaulting to an empty name and zeros.
 */
package unnamed

data class PrintOrderTrans(
    val productName: String = "",
    val count: Double = 0.0,
    val price: Double = 0.0
)
