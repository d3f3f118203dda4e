/*
 * Fills the caller's shared notice refs for a user who must bind a phone: tip text chosen by
 * isCulFragment, a fixed action label, a BindPhoneClickAction, and the tag "BIND_PHONE". It logs a
 * view event as soon as it runs. The same entrance JSON is passed to the click action, so the view
 * and click events carry matching extras.
 */
package com.beltezo.biz.cloudbook.main

import kotlin.jvm.internal.Ref
import unnamed.EventTracker6
import unnamed.JsonObjectWrapper

private class BindPhoneTask(
    private val tipsText: Ref.ObjectRef<String?>,
    private val isCulFragment: Boolean,
    private val actionText: Ref.ObjectRef<String?>,
    private val action: Ref.ObjectRef<(() -> Unit)?>,
    private val prevMessageUniqueTag: Ref.ObjectRef<String?>,
    private val fragment: NewCloudMainFragment,
) : () -> Unit {

    override fun invoke() {
        // When isCulFragment is true, the first tip is used. Otherwise the tip with the trailing
        // arrows is used.
        tipsText.element = when {
            isCulFragment -> "绑定手机号解锁多人权限功能"
            else -> "解锁神象云多人权限功能，请绑定手机>>"
        }
        actionText.element = "去绑定"

        val entranceJson = JsonObjectWrapper().addField("entrance", "绑定手机").toJsonString()
        action.element = BindPhoneClickAction(fragment, entranceJson)
        EventTracker6.logViewWithExtra("首页_解锁神像云权限", entranceJson)
        prevMessageUniqueTag.element = "BIND_PHONE"
    }

}
