/*
 * Shows the summary card on a CulHomeFragment, rebuilt with the same picture URL and visibility
 * plus an edit action bound to the fragment.
 */
package com.beltezo.biz.cloudbook.main

import com.ixterio.cometengine.ui.activity.CulHomeFragment
import unnamed.SummaryCoverPictureData as SummaryCoverPicture

/**
 * 显示头图汇总卡片，并附带编辑动作
 */
class ShowSummaryAction(
    private val summaryData: SummaryCoverPicture,
    private val fragment: NewCloudMainFragment
) : Function1<CulHomeFragment, Unit> {

    override fun invoke(culFragment: CulHomeFragment) {
        // Only picUrl and isShow are carried over from summaryData.
        culFragment.showSummary(
            SummaryCoverPicture(
                picUrl = summaryData.picUrl,
                isShow = summaryData.isShow,
                action = UpdateSummaryEditAction(fragment)
            )
        )
    }
}
