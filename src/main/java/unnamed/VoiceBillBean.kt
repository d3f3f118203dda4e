/*
 * Holds voice bill data that Gson maps by each SerializedName key; originalText has none, so Gson
 * uses its field name, and member stays private.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 解析后的语音记账数据
 */
data class VoiceBillBean(
    /**
     * 账单类型
     */
    @SerializedName("type")
    var type: Int = 0,

    /**
     * 子分类名称
     */
    @SerializedName("category")
    var category: String? = null,

    /**
     * 账单时间 (流水时间)
     */
    @SerializedName("billTime")
    var billTime: Long = 0L,

    /**
     * 金额
     */
    @SerializedName("amount")
    var amount: Double = 0.00,

    /**
     * 账户
     */
    @SerializedName("account")
    var account: String? = null,

    /**
     * 成员
     */
    @SerializedName("member")
    private var member: String? = null,

    /**
     * 父分类名称
     */
    @SerializedName("categoryParent")
    var categoryParent: String? = null,

    // 额外添加一个语音的原文
    var originalText: String = "",
    ) {

    /**
     * Empty companion object; extensions can be declared on VoiceBillBean.Companion.
     */
    companion object

}
