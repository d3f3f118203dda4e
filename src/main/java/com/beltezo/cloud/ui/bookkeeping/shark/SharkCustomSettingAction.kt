package com.beltezo.cloud.ui.bookkeeping.shark

/**
 * The "自定义" button of the screen: opens the add-transaction settings.
 */
internal class SharkCustomSettingAction(private val activity: SharkBookKeepingActivity) : () -> Unit {
    override fun invoke() {
        activity.openCustomSetting()
    }
}
