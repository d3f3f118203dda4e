/*
 * Handles a background toggle: every change logs a click event with a fixed label, and only
 * switching it on opens the cover picture screen in TRANS preview mode.
 */
package com.beltezo.cloud.ui.supertrans

import android.content.Context
import com.beltezo.cloud.compose.coverpicture.CloudCoverPictureActivity
import com.beltezo.cloud.compose.coverpicture.model.CoverPicturePreviewType
import unnamed.EventTracker2

private class CoverBackgroundToggleListener(private val context: Context) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        EventTracker2.logClickEvent("流水页_顶部背景")
        if (checked) {
            CloudCoverPictureActivity.launch(context, CoverPicturePreviewType.TRANS)
        }
    }
}
