package com.beltezo.cloud.ui.premiumfeature.fragment

import com.ixterio.library.advance.dialog.result.CloudSettingModel
import unnamed.FragmentUtils

class ResultDialogListener(private val fragment: PremiumBookRecoveryResultFragment) : CloudSettingModel {
    override fun onSecondaryButtonClick(btnText: String) {
    }

    override fun onPrimaryButtonClick(checked: Boolean, btnText: String) {
        // Closes this fragment, then logs the pressed button's text.
        FragmentUtils.close(fragment)
        fragment.exposureTracker.trackClick(btnText)
    }

    /**
     * Finishes the host activity rather than only the fragment and logs "关闭" as the click.
     */
    fun onClose() {
        fragment.requireActivity().finish()
        fragment.exposureTracker.trackClick("关闭")
    }
}
