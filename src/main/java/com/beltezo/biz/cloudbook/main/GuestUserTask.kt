/*
 * Fills the caller's shared notice refs for a guest user: tip text chosen by isCulFragment, a
 * login label, a GuestUserClickAction, and the tag "GUEST". It logs a view event right away with
 * the same entrance JSON that the click action later logs, as BindPhoneTask does, but with a
 * different entrance value.
 */
package com.beltezo.biz.cloudbook.main

import kotlin.jvm.internal.Ref
import unnamed.EventTracker6
import unnamed.JsonObjectWrapper

private class GuestUserTask(
    private val tipsText: Ref.ObjectRef<String?>,
    private val isCulFragment: Boolean,
    private val actionText: Ref.ObjectRef<String?>,
    private val action: Ref.ObjectRef<(() -> Unit)?>,
    private val prevMessageUniqueTag: Ref.ObjectRef<String?>,
    private val fragment: NewCloudMainFragment,
) : () -> Unit {

    override fun invoke() {
        tipsText.element = when {
            isCulFragment -> "登录后可跨设备同步数据，记账更方便"
            else -> "解锁神象云多人权限功能，请前往登录>>"
        }
        actionText.element = "去登录"

        val entranceJson = JsonObjectWrapper().addField("entrance", "前往登录").toJsonString()
        action.element = GuestUserClickAction(fragment, entranceJson)
        EventTracker6.logViewWithExtra("首页_解锁神像云权限", entranceJson)
        prevMessageUniqueTag.element = "GUEST"
    }

}
