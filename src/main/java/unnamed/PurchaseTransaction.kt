/*
 * Gson-mapped purchase line of item id, price and quantity, with value equality.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class PurchaseTransaction(
  @SerializedName("item_id")
  private var itemId: Long,
  @SerializedName("price")
  private var price: Double,
  @SerializedName("quantity")
  private var quantity: Double,
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PurchaseTransaction) return false

    if (itemId != other.itemId) return false
    // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches the
    // bit-based Double hashCode used below.
    if (java.lang.Double.compare(price, other.price) != 0) return false
    if (java.lang.Double.compare(quantity, other.quantity) != 0) return false

    return true
  }

  override fun hashCode(): Int {
    var result = itemId.hashCode()
    result = 31 * result + price.hashCode()
    result = 31 * result + quantity.hashCode()
    return result
  }

  override fun toString(): String {
    // The text uses the shorter PurchaseTrans prefix.
    return "PurchaseTrans(itemId=$itemId, price=$price, quantity=$quantity)"
  }
}
