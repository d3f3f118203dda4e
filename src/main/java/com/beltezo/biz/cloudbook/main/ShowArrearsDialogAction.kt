/*
 * When invoked, opens the arrears dialog with the fragment's context, a fixed true flag and the
 * stored dFrom value.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.cloud.ui.arrears.CloudMainArrearsDialog

/**
 * 欠费弹窗
 */
class ShowArrearsDialogAction(
    private val fragment: NewCloudMainFragment,
    private val dFrom: String
) : Function0<Unit> {

    override fun invoke() {
        CloudMainArrearsDialog.start(fragment.mContext,true,dFrom)
    }
}
