/*
 * Opens the copy-to screen for the given info through the activity's resultLauncher, so any result
 * comes back through that launcher.
 */
package com.beltezo.cloud.ui.basicdata.manager

import com.beltezo.cloud.data.CopyToInfo
import com.beltezo.cloud.ui.copy.CloudCopyToActivity

internal fun TagManagerActivity.copyTagTo(copyToInfo: CopyToInfo) {
    CloudCopyToActivity.launchForResult(mContext, copyToInfo, resultLauncher)
}
