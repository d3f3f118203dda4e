/*
 * Decides whether a permission can be unlocked by watching a reward ad, and which ad position to
 * use for it. The config string is read from WidgetManager when the object is first initialized
 * and can be read again with loadBmsConfig. It supplies the tip and button text and a list that
 * maps permission codes to position ids. checkRewardAdEnable and getAdPositionId both read
 * configList, so they follow the last config that parsed successfully.
 */
package com.beltezo.cloud.helper

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.data.PermissionStatus
import com.beltezo.cloud.manager.PermissionManager
import unnamed.AccountBookManager
import unnamed.BaseApplication
import unnamed.JsonUtils
import unnamed.NetworkUtils
import unnamed.ProductCodes
import unnamed.WidgetManager

object AdRewardFeatureHelper {
    data class BMSAdRewardConfig(
        @SerializedName("tips_desc") val tipsDesc: String,
        @SerializedName("btn_text") val btnText: String,
        @SerializedName("config_list") val configList: List<BMSAdRewardItem>
    )

    data class BMSAdRewardItem(
        @SerializedName("position_id") val adPositionId: String,
        @SerializedName("permission_code") val permissionCode: String
    )

    var tipsText: String = "看广告免费试用"

    var buttonText: String = "去观看"

    //广告配置
    private var configList: List<BMSAdRewardItem> = emptyList()

    init {
        loadBmsConfig()
    }

    /**
     * An empty config or a parse failure leaves the tip text, button text and list unchanged, so
     * the first load falls back to the initial defaults.
     */
    fun loadBmsConfig() {
        val configStr = WidgetManager.getInstance().getConfig("reward_ad_permissions_config")
        if (configStr.isNullOrEmpty()) return
        try {
            val config = JsonUtils.fromJsonClass(BMSAdRewardConfig::class.java, configStr)
            tipsText = config.tipsDesc
            buttonText = config.btnText
            configList = config.configList
        } catch (e: Throwable) {
            // 配置解析失败时保留当前值
        }
    }

    /**
     * The first block returns false on any gate, and also when any call in it throws, including a
     * null balance hitting `!!`. Only then does the permission state decide the result.
     */
    suspend fun checkRewardAdEnable(code: String, isPersonal: Boolean = false): Boolean {
        try {
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
                return false
            }
            //1.免费版本不开启，
            //2.是否按账本口径算：不按账本口径算，看是否跳转就行，按账本口径算，本地如果不是欠费账本，需验证下是否余额为0
            if (!PermissionManager.isAllowed(ProductCodes.VERSION_TWO) || (!isPersonal && AccountBookManager.getInstance().getCurrentBook()?.isInArrears() == false && CloudApi.getInstance().queryBookBananaBalance()!!.billSvcStatus > 0)) {
                return false
            }
        } catch (e: Throwable) {
            return false
        }
        //2.是不是需要补差价
        val findPermission = PermissionManager.findPermission(code)
        // Both are required: the permission must be NEED_PAID and its code must appear in the
        // loaded config.
        if (findPermission != null
            && findPermission.status == PermissionStatus.NEED_PAID.value
            && configList.any { it.permissionCode == code }) {
            return true
        } else {
            return false
        }
    }

    /**
     * If codes repeat, the first matching entry wins. An unknown code gets the fixed fallback id.
     */
    fun getAdPositionId(code: String): String {
        return (configList.find {
            it.permissionCode == code
        }?.adPositionId) ?: "JLSPS"
    }
}
