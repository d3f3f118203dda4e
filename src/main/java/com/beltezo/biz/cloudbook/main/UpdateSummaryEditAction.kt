/*
 * Starts a login and phone-binding check with the fragment's context and the edit event label,
 * passing PictureMarketNavigateAction, which navigates only on true.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.cloud.utils.CloudGuestCheckHelper

/**
 * 编辑头图前先做访客检查
 */
class UpdateSummaryEditAction(
    private val fragment: NewCloudMainFragment
) : Function0<Unit> {

    override fun invoke() {
        CloudGuestCheckHelper.checkLoginAndBindPhone(
            fragment.mContext,
            "账本首页_头图卡片_编辑",
            PictureMarketNavigateAction
        )
    }
}
