/*
 * Click handler for the guest-user notice. It builds a login intent for the route "/user/login"
 * through MRouter and sets four login flags, plus an origin tag when the condition below holds. It
 * then starts the activity and logs a click event with the entrance JSON from GuestUserTask.
 */
package com.beltezo.biz.cloudbook.main

import android.content.Intent
import com.beltezo.data.kv.AppKv
import com.beltezo.vendor.router.MRouter
import unnamed.EventTracker6
import unnamed.OneClickLoginHelper

internal class GuestUserClickAction(private val fragment: NewCloudMainFragment, private val entranceJson: String) : () -> Unit {

    override fun invoke() {
        val postcard = MRouter.get().build("/user/login").postcard
        val loginIntent = MRouter.intent(fragment.activity, postcard)
        // Sync and phone binding are not skipped, and both phone login and the login guide are
        // forced.
        loginIntent.putExtra("login_skip_sync", false)
        loginIntent.putExtra("login_skip_bind_phone", false)
        loginIntent.putExtra("force_phone_login", true)
        loginIntent.putExtra("force_login_guide", true)

        // The "from" value 9 is added only when isMymoneyProcess and isEnableOneClickLogin both
        // hold.
        if (OneClickLoginHelper.isMymoneyProcess && AppKv.instance.isEnableOneClickLogin) {
            loginIntent.putExtra("from", 9)
        }
        fragment.startActivity(loginIntent)
        // The click is logged after startActivity, under the same event name that
        // BindPhoneClickAction uses.
        EventTracker6.logClickWithExtra("首页_解锁神像云权限", entranceJson)
    }

}
