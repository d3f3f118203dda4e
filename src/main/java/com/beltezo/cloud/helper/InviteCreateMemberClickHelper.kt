/*
 * Sends the user to one of two "add member" flows, based on PermissionManager checks. ADD_SUB
 * record permission leads to the invite screen, gated by guest checks. Without it, Member type
 * permission leads to the tag editor that creates a member directly. When neither check passes,
 * the first two methods do nothing. openInvitePage instead shows a toast after the login check.
 */
package com.beltezo.cloud.helper

import androidx.fragment.app.FragmentActivity
import com.beltezo.base.ui.BaseFragment
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.basicdata.AddOrEditTagActivity
import com.beltezo.cloud.ui.invite.CloudInviteMemberActivity
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import unnamed.ToastUtils

object InviteCreateMemberClickHelper {
    /**
     * The invite branch wins whenever the record permission is present. The callback fires only
     * after a screen has actually started.
     */
    fun openAddMember(activity: FragmentActivity, onUploadEvent: (() -> Unit)? = null){
        //权限判断
        if (!PermissionManager.checkRecordPermission(Option.ADD_SUB) && PermissionManager.checkTypePermission(TagTypeForPicker.Member,Option.ADD_SUB)){
            AddOrEditTagActivity.start(activity,TagTypeForPicker.Member)
            onUploadEvent?.invoke()
        }else if (PermissionManager.checkRecordPermission(Option.ADD_SUB)){
            //这个权限是邀请成员，所以做登录和绑定手机号的检查
            CloudGuestCheckHelper.checkLoginAndBindPhone(activity, "") {
                if (it) {
                    CloudInviteMemberActivity.start(activity)
                    onUploadEvent?.invoke()
                }
            }

        }
    }
    /**
     * The fragment variant runs only the bind-phone check, not the login check. It silently does
     * nothing when the fragment has no activity.
     */
    fun openAddMemberFromFragment(fragment: BaseFragment, sourceFrom: String) {
        // 权限判断
        if (PermissionManager.checkRecordPermission(Option.ADD_SUB)) {
            fragment.activity?.let { activity ->
                CloudGuestCheckHelper.checkBindPhone(activity, "") { granted ->
                    if (granted) {
                        CloudInviteMemberActivity.start(activity)
                    }
                }
            }
        } else {
            if (PermissionManager.checkTypePermission(TagTypeForPicker.Member, Option.ADD_SUB)) {
                AddOrEditTagActivity.startFromFragment(fragment, TagTypeForPicker.Member, sourceFrom)
            }
        }
    }

    /**
     * The login check runs before the permission check. Without permission this method never falls
     * back to the tag editor.
     */
    fun openInvitePage(activity: FragmentActivity) {
        CloudGuestCheckHelper.checkLoginAndBindPhone(activity, "") { loggedIn ->
            if (!loggedIn) return@checkLoginAndBindPhone
            if (PermissionManager.checkRecordPermission(Option.ADD_SUB)) {
                CloudInviteMemberActivity.start(activity)
            } else {
                ToastUtils.show("无权限操作")
            }
        }
    }
}
