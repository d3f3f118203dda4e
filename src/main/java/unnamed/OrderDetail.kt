/*
 * A Gson-mapped order record in which each property reads the JSON key of the same name. Every
 * parameter has a default, so a key missing from the JSON leaves that default: 0 for numbers and
 * an empty string for text.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * rate and productTerm are kept as text exactly as received, so any arithmetic on them needs
 * parsing first.
 */
data class OrderDetail(
    @SerializedName("amount")
    val amount: Int = 0,
    @SerializedName("payOrderId")
    val payOrderId: String = "",
    @SerializedName("orderId")
    val orderId: String = "",
    @SerializedName("startInterestDate")
    val startInterestDate: String = "",
    @SerializedName("productTerm")
    val productTerm: String = "",
    @SerializedName("productName")
    val productName: String = "",
    @SerializedName("payTypeName")
    val payTypeName: String = "",
    @SerializedName("principal")
    val principal: Int = 0,
    @SerializedName("uid")
    val uid: Long = 0L,
    @SerializedName("payType")
    val payType: String = "",
    @SerializedName("rate")
    val rate: String = "",
    @SerializedName("prizeName")
    val prizeName: String = "",
    @SerializedName("cgbUrl")
    val cgbUrl: String = "",
    @SerializedName("businessType")
    val businessType: Int = 0,
    @SerializedName("leftSeconds")
    val leftSeconds: Int = 0,
    @SerializedName("orderDetailUrl")
    val orderDetailUrl: String = ""
) {
    /**
     * Labels the output Data rather than OrderDetail and lists every property. equals, hashCode
     * and copy are still generated over all sixteen properties.
     */
    override fun toString(): String {
        return "Data(amount=$amount, payOrderId=$payOrderId, orderId=$orderId, startInterestDate=$startInterestDate" +
                ", productTerm=$productTerm, productName=$productName, payTypeName=$payTypeName, principal=$principal, uid=$uid" +
                ", payType=$payType, rate=$rate, prizeName=$prizeName, cgbUrl=$cgbUrl, businessType=$businessType" +
                ", leftSeconds=$leftSeconds, orderDetailUrl=$orderDetailUrl)"
    }
}
