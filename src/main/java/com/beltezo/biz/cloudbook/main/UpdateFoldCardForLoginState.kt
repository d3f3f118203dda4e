package com.beltezo.biz.cloudbook.main

import com.ixterio.cometengine.parser.node.card.CardNoticeState

/**
 * 按登录态更新折叠卡片
 */
suspend fun NewCloudMainFragment.updateFoldCardForLoginState(foldData: CardNoticeState) {
    // The fold data is applied to the CulHomeFragment that invokeInCulFragment supplies.
    runOnCulFragment(ApplyFoldAction(foldData))
}
