/*
 * Holds member names and avatars for the close-subscription dialog; every field defaults to empty.
 */
package com.beltezo.cloud.ui.premiumfeature.details

/**
 * Description:关闭订阅精灵时的服务信息
 */


data class PremiumFeatureCloseDialogInfo(
    val memberList: List<UserInfo> = emptyList()
) {
    data class UserInfo(
        val name: String = "",
        val avatar: String = ""
    )
}
