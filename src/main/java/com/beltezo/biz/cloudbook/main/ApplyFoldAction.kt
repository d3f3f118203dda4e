/*
 * Wraps a CardNoticeState so that invoking it with a CulHomeFragment hands that fold data to
 * applyFold.
 */
package com.beltezo.biz.cloudbook.main

import com.ixterio.cometengine.parser.node.card.CardNoticeState
import com.ixterio.cometengine.ui.activity.CulHomeFragment

/**
 * 应用折叠卡片数据
 */
class ApplyFoldAction(
    private val foldData: CardNoticeState
) : Function1<CulHomeFragment, Unit> {

    override fun invoke(culFragment: CulHomeFragment) {
        culFragment.applyFold(foldData)
    }
}
