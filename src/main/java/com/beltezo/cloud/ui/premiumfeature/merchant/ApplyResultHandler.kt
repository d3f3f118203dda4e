/*
 * Shows a short failure toast when the apply response is null or has a null or empty applyId;
 * otherwise does nothing.
 */
package com.beltezo.cloud.ui.premiumfeature.merchant

import com.beltezo.cloud.api.YunRoleApi
import unnamed.ToastUtil

internal fun onApplyResultReceived(
    applyPremiumFeature: YunRoleApi.ApplyPremiumFeature?,
) {
    if (applyPremiumFeature?.applyId.isNullOrEmpty()) {
        ToastUtil.showShort("申请失败")
    }
}
