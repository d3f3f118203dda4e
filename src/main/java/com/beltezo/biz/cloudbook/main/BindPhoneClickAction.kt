/*
 * Click handler for the bind-phone notice. It opens EditPhoneBindingNewActivity with two boolean
 * extras and stores a pending "from_where" value under "bind_phone" for the activity. It then
 * launches the activity and logs a click event that carries the entrance JSON built by
 * BindPhoneTask.
 */
package com.beltezo.biz.cloudbook.main

import android.content.Intent
import com.beltezo.account.ui.editphone.EditPhoneBindingNewActivity
import unnamed.EventTracker6
import unnamed.PendingBundleStore

internal class BindPhoneClickAction(
    private val fragment: NewCloudMainFragment,
    private val entranceJson: String,
) : () -> Unit {

    override fun invoke() {
        val bindPhoneIntent =
            Intent(fragment.activity, EditPhoneBindingNewActivity::class.java)
        bindPhoneIntent.putExtra("isFromThirdPartLogin", true)
        bindPhoneIntent.putExtra("extra_use_new_style", true)
        // The pending value is stored before startActivity runs.
        PendingBundleStore.saveForActivity(
            "bind_phone",
            fragment.activity,
            "from_where",
            "浮层提示"
        )
        fragment.startActivity(bindPhoneIntent)
        EventTracker6.logClickWithExtra("首页_解锁神像云权限", entranceJson)
    }

}
