package unnamed

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * 零售订单明细表
 */
data class RetailOrderDetail(
    //订单号
    @SerializedName(value = "order_number")
    var orderNo: String = "",
    //订单类型
    var orderType:Int = 2,
    //订单时间
    @SerializedName(value = "trade_date")
    var tradeDate: Long = 0L,
    //订单金额
    @SerializedName(value = "source_amount")
    var orderAmount:String? = "0.00",
    //实际金额
    @SerializedName(value = "real_amount")
    var realAmount:String? = "0.00",
    //优惠金额
    @SerializedName(value = "favour_amount")
    var discountAmount:String? = "0.00",
    //订单状态
    @SerializedName(value = "status")
    var status:Int = 0,
    //备注
    @SerializedName(value = "remark")
    var remark:String = "",
    //是否可删除
    @SerializedName(value = "delete_flag")
    var canDelete: Boolean = false,
    //是否有供应商
    @SerializedName(value = "supplier_flag")
    var hasSupplier: Boolean = false,
    //是否有会员
    @SerializedName(value = "vip_flag")
    var hasShopVip :Boolean = false,
    //供应商名称
    @SerializedName(value ="supplier_name" )
    var supplierName:String = "",
    //会员头像
    @SerializedName(value ="icon" )
    var vipIcon :String = "",
    //会员昵称
    @SerializedName(value ="nick_name" )
    var vipName:String = "",
    //会员级别
    @SerializedName(value ="level_site" )
    var shopVipLevel:Int = 0,
    //手机号
    @SerializedName(value ="phone" )
    var phone:String? = "",
    //商品列表
    @SerializedName(value = "goods_list")
    var transList:List<RetailGoods>? = emptyList(),
    @SerializedName(value = "trade_person")
    var trader:String? = "",
    @SerializedName(value = "refund_person")
    var refunder:String? = ""
){
    val hasSupplierOrVip:Boolean
    get() {
        // For example, type 2 with hasShopVip true gives true, type 3 needs hasSupplier, and any
        // other type gives false.
        return (orderType in arrayOf(2,4) &&  hasShopVip) || (orderType == 3 && hasSupplier)
    }

    /**
     * 是否完成状态
     */
    val isCompleted:Boolean
        get() = status == 2

    /**
     * 显示的名称（根据订单类型显示供应商名称或者会员昵称）
     */
    val displayName:String
    get() {
        // Gives vipName for types 2 and 4 and supplierName for type 3. It gives an empty string
        // when the flag check above fails.
        if(hasSupplierOrVip){
            return if(orderType in arrayOf(2,4)){
                vipName
            }else if(orderType == 3){
                supplierName
            }else ""
        }
        return ""
    }

    val displayAmount:String
        get() {
            // Type 3 shows realAmount and every other type shows orderAmount; a null amount gives
            // "0.00".
            if (orderType == 3) {
                return realAmount?.let {amount->
                    amount.toDouble().toPlainString()
                }?:"0.00"
            }
            return orderAmount?.let {amount->
                amount.toDouble().toPlainString()
            }?:"0.00"
        }

    /**
     * 优惠
     */
    val formattedDiscountAmount:String
        get() {
            discountAmount?.let {amount ->
                val discountNum = BigDecimal(amount)
                // Only a positive discount is shown. For example, "0.00" or a negative value gives
                // an empty string, while "5.50" is formatted and returned.
                if(discountNum > BigDecimal.ZERO)
                    return amount.toDouble().toPlainString()
            }
            return ""
        }
    /**
     * 商品合计
     */
    val goodsTotalPrice:String
        get() {
            // Sums totalPrice over all goods as Double; a null or empty list leaves the sum at 0.0
            // before formatting.
            var sum = 0.0
            transList?.forEach{
                sum += it.totalPrice.toDouble()
            }
            return sum.trimTrailingZeros()
        }

    /**
     * 实际金额
     */
    val formattedRealAmount:String
    get() {
        // Only types 2 and 4 show a real amount; every other type, including 3, gets an empty
        // string.
        if(orderType in arrayOf(2,4)){
            return (realAmount?.let{
                it.toDouble().toPlainString()
            })?:"0.00"
        }
        return ""
    }
    /**
     * 是否可删除
     */
    val isDeletable:Boolean
    get() = canDelete || orderType  == 3

}
