/*
 * Models one recent transaction record parsed from JSON by Gson, with each field mapped to a
 * snake_case key. transAmount reads the key trade_amount. Equality, hashing and the text form all
 * cover the same fourteen fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 最近交易记录实体类
 */
class RecentRecord {

    /** 订单号 */
    @SerializedName("order_no")
    private var orderNo: String? = null

    /** 业务订单号 */
    @SerializedName("biz_order_no")
    private var bizOrderNo: String? = null

    /** 账户号 */
    @SerializedName("account_no")
    private var accountNo: String? = null

    /** 当前账户是否是付款方 */
    @SerializedName("is_pay_account")
    var isPayAccount: Boolean = false
        /**
         * Outside code can read this flag, but only this class or reflective deserialization can
         * write it. tradeBalance, orderCategory, orderStatus and confirmTime follow the same
         * pattern.
         */
        private set

    /** 交易渠道 */
    @SerializedName("channel")
    private var channel: String? = null

    /** 交易金额 */
    @SerializedName("trade_amount")
    private var transAmount: String? = null

    /** 账户余额 */
    @SerializedName("trade_balance")
    var tradeBalance: String? = null
        private set

    /** 交易类型 */
    @SerializedName("order_type")
    private var orderType: String? = null

    /** 消费类型 */
    @SerializedName("consume_type")
    private var consumeType: String? = null

    /** 订单分类 */
    @SerializedName("order_category")
    var orderCategory: String? = null
        private set

    /** 交易状态 */
    @SerializedName("order_status")
    var orderStatus: String? = null
        private set

    /** 用户名称 */
    @SerializedName("user_name")
    private var userName: String? = null

    /** 交易备注 */
    @SerializedName("remark")
    private var remark: String? = null

    /** 交易确认时间 */
    @SerializedName("confirm_time")
    var confirmTime: String? = null
        private set

    /**
     * Compares fields in declaration order and stops at the first mismatch. Two nulls count as
     * equal, because Kotlin's != on nullable values compares by value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecentRecord) return false

        if (orderNo != other.orderNo) return false
        if (bizOrderNo != other.bizOrderNo) return false
        if (accountNo != other.accountNo) return false
        if (isPayAccount != other.isPayAccount) return false
        if (channel != other.channel) return false
        if (transAmount != other.transAmount) return false
        if (tradeBalance != other.tradeBalance) return false
        if (orderType != other.orderType) return false
        if (consumeType != other.consumeType) return false
        if (orderCategory != other.orderCategory) return false
        if (orderStatus != other.orderStatus) return false
        if (userName != other.userName) return false
        if (remark != other.remark) return false
        if (confirmTime != other.confirmTime) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals, with multiplier 31, so equal records give
     * equal hashes. For example, if every field is null and isPayAccount is false, the result
     * stays 0. Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        // A null field contributes 0, matching the null handling in equals.
        var result = orderNo?.hashCode() ?: 0
        result = 31 * result + (bizOrderNo?.hashCode() ?: 0)
        result = 31 * result + (accountNo?.hashCode() ?: 0)
        // A boolean adds 1 for true and 0 for false.
        result = 31 * result + (if (isPayAccount) 1 else 0)
        result = 31 * result + (channel?.hashCode() ?: 0)
        result = 31 * result + (transAmount?.hashCode() ?: 0)
        result = 31 * result + (tradeBalance?.hashCode() ?: 0)
        result = 31 * result + (orderType?.hashCode() ?: 0)
        result = 31 * result + (consumeType?.hashCode() ?: 0)
        result = 31 * result + (orderCategory?.hashCode() ?: 0)
        result = 31 * result + (orderStatus?.hashCode() ?: 0)
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + (remark?.hashCode() ?: 0)
        result = 31 * result + (confirmTime?.hashCode() ?: 0)
        return result
    }

    /**
     * The output includes the private fields too, such as the account number and the user name.
     */
    override fun toString(): String {
        return "RecentRecord(orderNo=$orderNo, bizOrderNo=$bizOrderNo, accountNo=$accountNo, " +
                "isPayAccount=$isPayAccount, channel=$channel, transAmount=$transAmount, " +
                "tradeBalance=$tradeBalance, orderType=$orderType, consumeType=$consumeType, " +
                "orderCategory=$orderCategory, orderStatus=$orderStatus, userName=$userName, " +
                "remark=$remark, confirmTime=$confirmTime)"
    }
}
