/*
 * Drives a member-detail screen: it loads the member's roles and premium features into the
 * sections of infoState, offers a role picker in a bottom sheet, assigns the picked role, switches
 * single premium features on or off, and edits the member's remark or removes the member. Network
 * work runs inside vmLaunchOnError, whose second lambda handles failures: progress text goes to
 * messageLiveData and is cleared afterwards, and failures become errorLiveData text and are
 * logged. memberId holds the chosen role id and ties loadPermissions, the bottom sheet,
 * updateBottomContent and assignRole together. Successful changes post a string event on the event
 * bus, and most then reload through loadPermissions.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.detail

import androidx.lifecycle.MutableLiveData
import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.invite.bookkeeper.model.BaseRoleMemberVM
import com.beltezo.cloud.ui.invite.bookkeeper.model.RolePayBottomSheetRouter
import com.beltezo.cloud.ui.invite.bookkeeper.model.RolePayEvent
import com.beltezo.http.ApiError
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update
import unnamed.CloudComboApi
import unnamed.ErrorMessage
import unnamed.EventBus as EventNotifier
import unnamed.EventTracker2
import unnamed.FeatureUiState
import unnamed.LogHelper
import unnamed.PremiumFeatureState
import unnamed.RoleContent
import unnamed.ToastUtil
import unnamed.isNotEmptyCollection

class CloudMemberDetailVM : BaseRoleMemberVM() {

    /**
     * Created on first access, which only happens in loadAssignPremiumFeatureTip.
     */
    val capacityApi: CloudComboApi by lazy { CloudComboApi.createApi() }

    /**
     * Sets the default primary button label and blanks the title and subtitle before any data is
     * loaded.
     */
    init {
        dialogState.update {
            it.copy(primaryButtonText = "确认分配")
        }
        infoState.update {
            it.copy(title = "", subtitle = "")
        }
    }

    /**
     * Rebuilds every section shown on the page from two parallel queries and replaces
     * infoState.sections with the result. Owners get no role section, only the premium feature
     * section. If the feature list comes back empty, no premium section is added, so sections may
     * end up empty.
     */
    fun loadPermissions(isOwner: Boolean) {
        // confirmText is the member key sent to queryBookKeeperRoleInfo2, so nothing is loaded
        // while it is blank.
        if (confirmText.orEmpty().isBlank()) return
        vmLaunchOnError(
            block = {
                val currentAppData = mutableListOf<FeatureUiState>()
                // Premium features and the member's role info are fetched in parallel
                val allFeatureRecord = async(SupervisorJob()) { roleApi.queryBookAllPremiumFeatures(0) ?: emptyList() }
                val currentRole = async(SupervisorJob()) { roleApi.queryBookKeeperRoleInfo2(confirmText.orEmpty()) }
                val allFeatureList = allFeatureRecord.await()
                val current = currentRole.await()
                val bookKeeperRoleList = current.roleList
                if (isOwner.not()) {
                    if (bookKeeperRoleList.isNotEmptyCollection()) {
                        // Filled only on the first load with roles, so later reloads after an
                        // assignment keep the names the page started with.
                        if (originalRoleNames.isEmpty()) {
                            originalRoleNames.addAll(bookKeeperRoleList!!.map { role -> role.roleName })
                        }
                        val roleSection = FeatureUiState.Role(
                            "角色权限",
                            "修改",
                            PermissionManager.checkItemPermission(Option.UPDATE_SUB),
                            roles = bookKeeperRoleList!!,
                        )
                        currentAppData.add(roleSection)
                        // memberId is preselected only when there is exactly one role. With
                        // several roles it keeps its previous value.
                        if (bookKeeperRoleList.size == 1) {
                            memberId = bookKeeperRoleList[0].roleId
                        }
                    } else {
                        // With no roles, a placeholder section is still shown, with a null action
                        // label, the permission flag forced to false and an empty role list.
                        currentAppData.add(
                            FeatureUiState.Role(
                                "角色权限",
                                null,
                                false,
                                roles = emptyList(),
                            )
                        )
                    }
                }
                val payList = current.premiumList
                if (allFeatureList.isNotEmpty()) {
                    // Daily cost of the assigned features, skipping limit-free ones. For example,
                    // assigned features priced 3 and 5 plus a limit-free one priced 2 give payNum
                    // 3 and bottomText 8, so the subtitle reads "3个权限 8贝/天".
                    var bottomText = 0
                    val features = mutableListOf<PremiumFeatureState>()
                    val payNum = payList?.size ?: 0
                    val hasPayFeature = !payList.isNullOrEmpty()
                    // Feature switches can be used only when the member has at least one role, and
                    // this applies to checked and unchecked rows alike.
                    val showSwitch = !bookKeeperRoleList.isNullOrEmpty()
                    allFeatureList.forEach { allFeatureItem ->
                        if (hasPayFeature && payList?.contains(allFeatureItem) == true) {
                            // A null isLimitFree counts as not free, so its price is added.
                            // Membership in payList relies on the equals of the feature type.
                            if (allFeatureItem.isLimitFree != true) {
                                bottomText += allFeatureItem.price
                            }
                            features += PremiumFeatureState(
                                id = allFeatureItem.id,
                                checked = true,
                                canAssign = showSwitch,
                                premiumFeature = allFeatureItem,
                            )
                        } else {
                            features += PremiumFeatureState(
                                id = allFeatureItem.id,
                                checked = false,
                                canAssign = showSwitch,
                                premiumFeature = allFeatureItem
                            )
                        }
                    }
                    currentAppData.add(
                        FeatureUiState.PremiumFeature(
                            "增值功能",
                            "${payNum}个权限 ${bottomText}贝/天",
                            premiumFeatureState = features,
                        )
                    )
                }
                infoState.update {
                    // Sections are replaced as a whole rather than merged, so each call fully
                    // defines the page.
                    it.copy(sections = currentAppData)
                }
            },
            onError = { e ->
                errorLiveData.value = ErrorMessage.from(e) ?: "获取数据失败"
                LogHelper.logException("", "suicloud", "CloudMemberDetailVM", "loadPermissions", e)
            }
        )
    }

    /**
     * Opens the role picker with memberId preselected, then computes its button text. An empty
     * role list is reported as an error and the sheet stays closed.
     */
    fun loadRoleBottomSheet() {
        vmLaunchOnError(
            {
                messageLiveData.value = "加载中..."
                val allRoles = loadAllRoles()
                // The loading text is cleared before the empty check, so it never stays on screen
                // on either path.
                messageLiveData.value = ""
                if (allRoles.isNotEmpty()) {
                    bottomSheetState.update {
                        it.copy(
                            router = RolePayBottomSheetRouter.ROLE,
                            isShowBottomSheet = true,
                            selectedRoleId = memberId,
                            roleContent = RoleContent(
                                title = "选择角色",
                                desc = "",
                                dialogBottomText = "若已使用付费角色，当日可免费更改",
                                selectable = PermissionManager.checkItemPermission(Option.ADD_SUB),
                                roles = allRoles
                            )
                        )
                    }
                    // Must run after the sheet state is set, because it reads allRoles and
                    // memberId to price the button.
                    updateBottomContent()
                    EventTracker2.trackView("成员详情页_选择角色浮层")
                } else {
                    errorLiveData.value = "获取角色数据失败"
                }
            },
            {
                messageLiveData.value = ""
                errorLiveData.value = ErrorMessage.from(it) ?: "获取角色数据失败"
                LogHelper.logException("", "suicloud", "CloudMemberDetailVM", "loadRoleBottomSheet", it)
            }
        )
    }

    /**
     * Recomputes the bottom button through calculateRole. It passes the chosen role id, or an
     * empty list when memberId is empty, plus the ids of all other roles. The label gets the
     * returned amount with a per-day suffix only when the chosen role exists and has a non-zero
     * price. Otherwise it stays the plain confirm label.
     */
    fun updateBottomContent() {
        val currentRole = allRoles.firstOrNull { item -> item.roleId == memberId }
        val selectedRole = allRoles.filter { it.roleId != memberId }.map { it.roleId }
        calculateRole(
            confirmText.orEmpty(), if (memberId.isEmpty()) {
                emptyList()
            } else {
                listOf(memberId)
            },
            selectedRole, "确认分配"
        ) { content ->
            return@calculateRole if (currentRole == null || currentRole.price == 0) {
                "确认分配"
            } else "${content}贝/天，确认分配"
        }
    }

    override val logTag: String
        get() = "CloudMemberDetailVM"

    /**
     * The base class call updates the sheet state first. memberId is then read back from
     * selectedRoleId so it follows whatever the base stored, and the button price is recomputed
     * for that choice.
     */
    override fun selectRole(roleId: String) {
        super.selectRole(roleId)
        memberId = bottomSheetState.value.selectedRoleId
        updateBottomContent()
    }

    /**
     * Carries the tip together with the feature it was requested for, so the observer knows which
     * feature to act on.
     */
    internal val assignTipLiveData = MutableLiveData<Pair<CloudComboApi.AssignTip, YunRoleApi.PremiumFeature2>>()

    /**
     * Assigns or unassigns one premium feature for userId, then reloads the sections with the same
     * isOwner flag. Only the unassign path shows a message naming the feature. The progress text
     * is set before the coroutine starts.
     */
    fun assignFeature(isOwner: Boolean, featureId: String, featureName: String, userId: String, assign: Boolean) {
        messageLiveData.value = "正在处理..."
        vmLaunchOnError(
            {
                if (assign) {
                    roleApi.assignFeature(featureId, YunRoleApi.FeatureReqBody(userId))
                    messageLiveData.value = ""
                } else {
                    roleApi.unassignFeature(featureId, YunRoleApi.FeatureReqBody(userId))
                    messageLiveData.value = ""
                    errorLiveData.value = "已取消分配${featureName}的增值功能"
                }
                EventNotifier.post("book_keeper_update")
                EventTracker2.trackClickEvent("成员详情页_${featureName}_${if (assign) "开启" else "关闭"}")
                // Reloading runs only after the API call succeeds, so a failed toggle leaves the
                // displayed sections unchanged.
                loadPermissions(isOwner)
            },
            {
                messageLiveData.value = ""
                errorLiveData.value = ErrorMessage.from(it) ?: "处理增值功能失败"
                LogHelper.logException("", "suicloud", "CloudMemberDetailVM", "assignFeature", it)
            }
        )
    }

    /**
     * Gives the role in memberId to the member identified by confirmText. An empty memberId stops
     * here with a prompt and makes no request.
     */
    fun assignRole(isOwner: Boolean) {
        if (memberId.isEmpty()) {
            errorLiveData.value = "请选择一个角色"
            return
        }
        vmLaunchOnError(
            {
                messageLiveData.value = "请稍后..."
                // The role name is looked up before the API call, so it reflects the role that was
                // sent. It falls back to an empty string when the id is not in allRoles.
                updatedRoleName = allRoles.firstOrNull { role ->
                    role.roleId == memberId
                }?.roleName ?: ""
                roleApi.assignPayRole(memberId, YunRoleApi.AssignPayRoleBody(mutableListOf(confirmText.orEmpty())))
                EventNotifier.post("book_keeper_add")
                // The balance is fetched after the assignment so the result sheet shows the state
                // after the charge.
                val bill = accountApi.queryBookBananaBalance()!!
                messageLiveData.value = ""
                loadPermissions(isOwner)
                // The event name is built from the current button label with its full-width comma
                // removed.
                reportRoleEvent(true, "成员详情页_选择角色浮层_底部按钮_${dialogState.value.primaryButtonText.replace("，", "")}")
                showBananaBillResult(bill, "修改成功", "我知道了")
                reportRoleEvent(false, "成员详情页_角色修改_修改成功浮层")
            },
            {
                messageLiveData.value = ""
                // 1878: the book's balance is too low for the paid role
                if (it is ApiError && it.responseCode == 1878) {
                    updateBottomSheetFail("余额不足", "角色分配失败")
                    reportRoleEvent(false, "成员详情页_角色修改_余额不足浮层")
                } else {
                    errorLiveData.value = ErrorMessage.from(it) ?: "角色分配失败"
                }
                LogHelper.logException("", "suicloud", "CloudMemberDetailVM", "assign", it)
            },
        )
    }

    /**
     * Switches the sheet to the given router rather than hiding it outright. A view event is
     * tracked only when the router is ROLE.
     */
    fun dismissBottomSheet(router: RolePayBottomSheetRouter) {
        if (router == RolePayBottomSheetRouter.ROLE) {
            EventTracker2.trackView("成员详情页_选择角色浮层")
        }
        bottomSheetState.update {
            it.copy(router = router)
        }
    }

    /**
     * On success, other observers are notified through the event bus and the screen receives
     * FINISH. On failure only an error message is shown.
     */
    fun deleteBookKeeper(bookUserId: String) {
        vmLaunchOnError(
            {
                inviteApi.deleteMember(bookUserId)
                EventNotifier.post("book_keeper_delete")
                payEvents.value = RolePayEvent.FINISH
            },
            {
                errorLiveData.value = ErrorMessage.from(it) ?: "删除记账人失败"
                LogHelper.logException("", "suicloud", "CloudMemberDetailVM", "deleteBookKeeper", it)
            }
        )
    }

    fun editRemark(bookUserId: String) {
        // length counts UTF-16 code units. The over-limit branch shows a toast and still emits
        // FINISH without sending anything.
        if (memberNickname.length > 10) {
            ToastUtil.show("备注字数不能超过10")
            payEvents.value = RolePayEvent.FINISH
        } else {
            vmLaunchOnError(
                {
                    inviteApi.editMemberInvite(
                        body = MemberInvite.AcceptUserJoinBody(
                            bookUser = MemberInvite.AcceptUserBody(
                                id = bookUserId,
                                remark = memberNickname
                            )
                        )
                    )
                    EventNotifier.post("book_keeper_update")
                    ToastUtil.show("修改备注成功")
                    payEvents.value = RolePayEvent.FINISH
                },
                {
                    errorLiveData.value = ErrorMessage.from(it) ?: "编辑备注失败"
                    LogHelper.logException("", "suicloud", "CloudMemberDetailVM", "editRemark", it)
                    payEvents.value = RolePayEvent.FINISH
                }
            )
        }
    }

    /**
     * Returns the same instance as assignTipLiveData.
     */
    fun getAssignTipLiveData() = assignTipLiveData

    /**
     * memberNickname is the value editRemark sends later, so it must be set here before editRemark
     * is called.
     */
    fun updateProfile(avatarUrl: String, name: String, remark: String) {
        memberNickname = remark
        infoState.update {
            it.copy(avatarUrl = avatarUrl, name = name, remark = remark)
        }
    }

    /**
     * Fetches the assignment tip for one premium feature, sending its price as a string and a null
     * name as empty.
     */
    fun loadAssignPremiumFeatureTip(premiumFeature: YunRoleApi.PremiumFeature2) {
        vmLaunchOnError(
            {
                messageLiveData.value = "请稍后..."
                val allSubRoles = capacityApi.getAssignTip(
                    premiumFeature.id,
                    premiumFeature.price.toString(),
                    premiumFeature.name.orEmpty()
                )
                messageLiveData.value = ""
                assignTipLiveData.value = allSubRoles to premiumFeature
            },
            {
                messageLiveData.value = ""
                LogHelper.logException("", "suicloud", "CloudMemberDetailVM", "loadAssignTip", it)
                // On failure, a default tip with isTip set to true is still posted with the
                // feature, so the observer always receives a result.
                assignTipLiveData.value = CloudComboApi.AssignTip(isTip = true) to premiumFeature
            }
        )
    }

    companion object {}

}
