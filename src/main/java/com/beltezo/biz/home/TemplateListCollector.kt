/*
 * Collects loaded template lists into the adapter and shows the create-book bottom sheet on each
 * emission, logging a view event when the list has items.
 */
package com.beltezo.biz.home

import kotlinx.coroutines.flow.FlowCollector
import unnamed.EventTracker
import unnamed.TransTemplateInfo

internal class TemplateListCollector(
    private val activity: HomeActivity
) : FlowCollector<List<TransTemplateInfo>?> {
    override suspend fun emit(value: List<TransTemplateInfo>?) {
        onTemplatesLoaded(value)
    }

    private suspend fun onTemplatesLoaded(data: List<TransTemplateInfo>?) {
        // A null list clears the adapter to empty, but the sheet is still shown.
        HomeActivity.getTemplateAdapterOf(activity).setTemplates(data.orEmpty())
        // The dialog is set only when none is stored, so later emissions reuse it.
        if (HomeActivity.getBottomSheetDialog(activity) == null) {
            HomeActivity.setBottomSheetDialog(
                activity, HomeActivity.getCreateBookDialog(activity)
            )
        }
        HomeActivity.getBottomSheetDialog(activity)?.show()

        if (!data.isNullOrEmpty()) {
            EventTracker.logViewOperation(
                "新建账本浮层",
                HomeActivity.buildBookMarketJsonOf(activity, data)
            )
        }
    }
}
