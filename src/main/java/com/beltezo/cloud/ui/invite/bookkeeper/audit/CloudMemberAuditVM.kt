/*
 * Drives the screen for reviewing a member's join request. It shows the applicant, lets the
 * reviewer pick a role, refreshes the agree-button label through calculateRole, and then accepts
 * or rejects the request. memberId holds the chosen role id. loadApplyRole and select write it,
 * acceptBookKeeper requires it, and loadRoleBottomSheet preselects it in the sheet. memberNickname
 * is set by updateMemberInfo and sent on accept, so call updateMemberInfo before acceptBookKeeper.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.audit

import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.invite.bookkeeper.model.BaseRoleMemberVM
import com.beltezo.cloud.ui.invite.bookkeeper.model.RolePayBottomSheetRouter
import com.beltezo.cloud.ui.invite.bookkeeper.model.RolePayEvent
import com.beltezo.http.ApiError
import kotlinx.coroutines.flow.update
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.EventTracker
import unnamed.LogHelper
import unnamed.RoleContent
import unnamed.RoleListItem

class CloudMemberAuditVM : BaseRoleMemberVM() {
    companion object {}

    override val logTag: String = "RoleMemberVM"

    fun acceptBookKeeper(
        bookUserId: String,
        targetMemberId: String?
    ) {
        // An empty memberId means neither loadApplyRole nor select has chosen a role, so no
        // request is sent and a prompt is shown instead.
        if (memberId.isEmpty()) {
            errorLiveData.value = "请选择一个角色"
            return
        }

        // messageLiveData is cleared in both lambdas so the progress text never stays. Posting the
        // event, querying the balance and showing the result only happen after acceptMemberInvite
        // returns.
        vmLaunchOnError(
            block = {
                messageLiveData.value = "请稍后..."
                inviteApi.acceptMemberInvite(
                    MemberInvite.AcceptUserJoinBody().apply {
                        // The applicant is identified by bookUserId together with the remark
                        // stored by updateMemberInfo.
                        this.bookUser = MemberInvite.AcceptUserBody(bookUserId, memberNickname)
                        this.roleIds = listOf(memberId)
                        this.targetMemberId = targetMemberId
                    }
                )
                EventBus.post("book_keeper_add")
                val info = accountApi.queryBookBananaBalance()!!
                messageLiveData.value = ""
                showBananaBillResult(info, "成员加入成功", "去查看")
                reportRoleEvent(false, "成员审核页_成员加入_加入成功浮层")
            },
            onError = { e ->
                messageLiveData.value = ""
                // 1878: insufficient balance
                if (e is ApiError && e.responseCode == 1878) {
                    // A balance failure opens a failure bottom sheet instead of the plain error
                    // text used for other failures.
                    updateBottomSheetFail("余额不足", "同意加入失败")
                    reportRoleEvent(false, "成员审核页_成员加入_余额不足浮层")
                } else {
                    // ErrorMessage.from supplies the message when it returns non-null; otherwise
                    // the fixed fallback is shown.
                    errorLiveData.value = ErrorMessage.from(e) ?: "同意加入失败"
                }
                LogHelper.logException("", "suicloud", "RoleMemberVM", "acceptBookKeeper", e)
            }
        )
    }

    fun updateMemberInfo(avatarUrl: String, name: String, remark: String) {
        // The remark, not name, becomes the nickname sent by acceptBookKeeper.
        memberNickname = remark
        infoState.update {
            it.copy(
                avatarUrl = avatarUrl,
                name = name,
                remark = remark
            )
        }
        dialogState.update {
            it.copy(
                primaryButtonText = "同意加入",
                secondaryButtonText = "拒绝"
            )
        }
    }

    /**
     * Preselects the role the applicant applied for. For example, with applyId "r2" and roles r1,
     * r2 and r3, role is r2, memberId becomes "r2", addRoleId is [r2] and delRoleId is the other
     * ids in allRoles. An empty or unknown applyId gives a null role, an empty memberId, an empty
     * addRoleId and the plain label.
     */
    fun loadApplyRole(applyId: String) {
        vmLaunchOnError(
            block = {
                val role = loadAllRoles().firstOrNull { applyId.isNotEmpty() && it.roleId == applyId }
                if (originalRoleNames.isEmpty() && role != null) {
                    // The name is only recorded while the list is empty, so repeated loads keep
                    // the first applied role name.
                    originalRoleNames.add(role.roleName)
                }
                infoState.update {
                    // The section holds the applied role or nothing, and the title switches
                    // between choose and change depending on whether a match was found.
                    it.copy(
                        roleSelectTitle = if (role == null) "选择角色" else "修改角色",
                        roleSections = listOf(
                            RoleListItem.RoleSection(
                                "申请权限",
                                null,
                                roles = if (role == null) emptyList() else listOf(role)
                            )
                        )
                    )
                }
                memberId = role?.roleId.orEmpty()

                calculateRole(
                    userId = confirmText,
                    addRoleId = if (memberId.isEmpty()) emptyList() else listOf(memberId),
                    delRoleId = allRoles
                        .filterNot { it.roleId == memberId }
                        .map { it.roleId },
                    errorBtnTxt = "同意加入"
                ) { text ->
                    if (role != null && role.price != 0) {
                        "${text}贝/每天，同意加入"
                    } else {
                        "同意加入"
                    }
                }
            },
            onError = { e ->
                LogHelper.logException("", "suicloud", "RoleMemberVM", "loadApplyRole", e)
            }
        )
    }

    /**
     * Opens the role sheet with the full role list. Roles are selectable only when
     * PermissionManager grants Option.ADD_SUB.
     */
    fun loadRoleBottomSheet() {
        vmLaunchOnError(
            block = {
                messageLiveData.value = "加载中..."
                val roles = loadAllRoles()
                if (roles.isEmpty()) {
                    // An empty role list is treated as a load failure, and the sheet is not
                    // opened.
                    messageLiveData.value = ""
                    errorLiveData.value = "数据获取失败"
                } else {
                    messageLiveData.value = ""
                    // selectedRoleId starts as the current memberId, so the existing choice is
                    // highlighted; select() later reads the sheet's choice back from here.
                    bottomSheetState.update {
                        it.copy(
                            router = RolePayBottomSheetRouter.ROLE,
                            isShowBottomSheet = true,
                            selectedRoleId = memberId,
                            roleContent = RoleContent(
                                "选择角色",
                                "确认",
                                null,
                                selectable = PermissionManager.checkItemPermission(Option.ADD_SUB),
                                roles = roles
                            )
                        )
                    }
                    // The view event is logged only when the sheet is actually shown.
                    EventTracker.logView("成员审核页_选择角色浮层")
                }
            },
            onError = { e ->
                messageLiveData.value = ""
                errorLiveData.value = ErrorMessage.from(e) ?: "加载失败，请稍后重试或联系客服"
                LogHelper.logException("", "suicloud", "RoleMemberVM", "loadApplyRole", e)
            }
        )
    }

    /**
     * FINISH is emitted only after rejectApply returns and the event is posted; on failure the
     * screen stays and shows the error.
     */
    fun rejectBookKeeper(bookUserId: String) {
        vmLaunchOnError(
            block = {
                inviteApi.rejectApply(bookUserId)
                EventBus.post("book_keeper_reject")
                payEvents.value = RolePayEvent.FINISH
            },
            onError = { e ->
                errorLiveData.value = ErrorMessage.from(e) ?: "拒绝申请失败"
                LogHelper.logException("", "suicloud", "RoleMemberVM", "rejectBookKeeper", e)
            }
        )
    }

    fun select() {
        // An empty sheet selection keeps the previous memberId rather than clearing it.
        if (bottomSheetState.value.selectedRoleId.isNotEmpty()) {
            memberId = bottomSheetState.value.selectedRoleId
        }

        val role = allRoles.firstOrNull { it.roleId == memberId }
        // An id missing from allRoles leaves the displayed role, updatedRoleName and the button
        // label unchanged.
        role ?: return
        updatedRoleName = role.roleName
        infoState.update {
            it.copy(
                roleSelectTitle = "修改角色",
                roleSections = listOf(RoleListItem.RoleSection("申请权限", null, roles = listOf(role)))
            )
        }
        // Every other loaded role goes into delRoleId. The button shows a per-day price only
        // for a role whose price is not zero, and a free role gets the plain label.
        calculateRole(
            userId = confirmText,
            addRoleId = if (memberId.isEmpty()) emptyList() else listOf(memberId),
            delRoleId = allRoles
                .filterNot { it.roleId == memberId }
                .map { it.roleId },
            errorBtnTxt = "同意加入"
        ) { text ->
            if (role.price == 0) {
                "同意加入"
            } else {
                "${text}贝/每天，同意加入"
            }
        }
    }

    fun setRoleSelectable(selectable: Boolean) {
        infoState.update { it.copy(selectable = selectable) }
    }

    /**
     * Only the displayed role is cleared; memberId is left as it was, so acceptBookKeeper would
     * still send the earlier role id.
     */
    fun resetRoleSelection() {
        infoState.update {
            it.copy(
                roleSelectTitle = "选择角色",
                roleSections = listOf(RoleListItem.RoleSection("申请权限", null, roles = emptyList()))
            )
        }
    }

    /**
     * Replaces only the role list and keeps the sheet's title, button and selection. Unlike
     * loadRoleBottomSheet it shows no progress or error text, and an empty result leaves the sheet
     * state untouched.
     */
    fun updateRoleBottomSheet() {
        vmLaunchOnError(
            block = {
                val roles = loadAllRoles()
                if (roles.isNotEmpty()) {
                    bottomSheetState.update {
                        it.copy(
                            router = RolePayBottomSheetRouter.ROLE,
                            isShowBottomSheet = true,
                            roleContent = it.roleContent.copy(roles = roles)
                        )
                    }
                }
            },
            onError = { e ->
                LogHelper.logException("", "suicloud", "RoleMemberVM", "updateRoleBottomSheet", e)
            }
        )
    }

    fun setMemberName(memberName: String) {
        infoState.update { it.copy(memberName = memberName) }
    }
}
