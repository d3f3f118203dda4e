/*
 * Gson-mapped card settings in which each string flag controls whether one transaction detail is
 * displayed, and the isShow methods turn the flags into booleans.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to "1", so each detail shows unless the JSON gives another value.
 */
data class TransItemCardConfig(

    // 是否显示备注信息
    @SerializedName("showMemo")
    private val showMemo: String = "1",

    // 是否显示修改人
    @SerializedName("showModifier")
    private val showModifier: String = "1",

    // 是否显示账户信息
    @SerializedName("showAccount")
    private val showAccount: String = "1",

    // 是否显示成员信息
    @SerializedName("showMember")
    private val showMember: String = "1",

    // 是否显示商家信息
    @SerializedName("showMerchant")
    private val showMerchant: String = "1",

    // 是否显示项目信息
    @SerializedName("showProject")
    private val showProject: String = "1",

    // 是否显示时间
    @SerializedName("showTransactionTime")
    private val showTransactionTime: String = "1"
) {

    fun isShowAccount(): Boolean {
        // Only the exact string "1" counts as shown, so "0", "true" or null all give false, and
        // the other isShow methods follow the same rule.
        return showAccount == "1"
    }

    fun isShowMember(): Boolean {
        return showMember == "1"
    }

    fun isShowMemo(): Boolean {
        return showMemo == "1"
    }

    fun isShowMerchant(): Boolean {
        return showMerchant == "1"
    }

    fun isShowModifier(): Boolean {
        return showModifier == "1"
    }

    fun isShowProject(): Boolean {
        return showProject == "1"
    }

    fun isShowTransactionTime(): Boolean {
        return showTransactionTime == "1"
    }

}
