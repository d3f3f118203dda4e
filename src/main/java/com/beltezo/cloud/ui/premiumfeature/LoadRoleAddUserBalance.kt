/*
 * Extension on PremiumFeatureVM that queries the book balance and posts it to balanceInfo.
 */
package com.beltezo.cloud.ui.premiumfeature

/**
 * 查询账本余额并发布到 balanceInfo
 */
internal suspend fun PremiumFeatureVM.loadRoleAddUserBalance() {
    balanceInfo.postValue(accountApi.queryBookBananaBalance())
}
