/*
 * Handles actions on the result sheet. The primary button closes the fragment through
 * FragmentHelper, while a dismissal finishes the whole activity. Both record a click on the
 * fragment's tracker.
 */
package com.beltezo.cloud.ui.premiumfeature.fragment

import com.ixterio.library.advance.dialog.result.ResultDialogClickListener
import unnamed.FragmentHelper

class ResultDialogListener(private val fragment: PremiumBookRecoveryResultFragment) : ResultDialogClickListener {
    override fun onBottomTextClick(btnText: String) {
    }

    override fun onPrimaryBtnClick(isRecharge: Boolean, btnText: String) {
        FragmentHelper.close(fragment)
        fragment.exposureTracker.trackClick(btnText)
    }

    fun onClose() {
        fragment.requireActivity().finish()
        fragment.exposureTracker.trackClick("关闭")
    }
}
