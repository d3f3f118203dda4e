package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The member chosen at checkout, as BizMemberApi.getMemberLevel answers it
 * ("/v1/store/vip/members/{number}/level"): its id, level (for member prices), card balance and
 * the name the checkout cell shows. Keys as ShopMember / ShopVipLevel read them.
 */
data class CheckoutShopMember(
    @SerializedName("member_id")
    val memberId: Long = 0L,
    @SerializedName("level_id")
    val levelId: Long = 0L,
    @SerializedName("balance")
    val balance: Double = 0.0,
    @SerializedName("nick_name")
    val showName: String = ""
)
