/*
 * Runs the member-invite dialog: loadData fetches the book's members, the current book and the
 * default role in parallel, then publishes them and the dialog state as StateFlows for the UI to
 * collect. inviteState picks which panel is shown, while inviteWay, selectedRole,
 * selectedRoleCodes and expireTime hold the user's choices. Handlers for each pick write these
 * flows and put the state back to Default. onShareClick reads whatever choices are current to
 * build the invite request, and one-off results go out as UiEvent values through eventNotify.
 */
package com.beltezo.cloud.ui.invite.vm

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.ui.invite.model.InviteWay
import com.beltezo.cloud.ui.invite.repository.InviteMemberRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject
import unnamed.CloudAccountBook
import unnamed.AccountBookUtils
import unnamed.DateUtil
import unnamed.ErrorMessage
import unnamed.EventTracker
import unnamed.ToastUtil
import com.zenlanix.tlog.TLog

class InviteMemberVM :BaseViewModel() {

    private val inviteRepo:InviteMemberRepository by lazy {
        InviteMemberRepository()
    }

    /**
     * Filled by loadData from queryDefaultRole and null until then, so calling restoreDefaultRole
     * earlier clears the selection instead of restoring it.
     */
    var defaultRole: MemberInvite.SimpleRoleInfo? = null

    val eventNotify = MutableLiveData<UiEvent>()

    // 成员信息
    private val managerMemberFlow =
        MutableStateFlow<MemberInvite.BookManagerMember?>(null)
    // 账本
    private val accBookFlow = MutableStateFlow<CloudAccountBook?>(null)
    /**
     * Stays Idle until loadData succeeds; nothing else in this class sets Idle again.
     */
    private val inviteState = MutableStateFlow<InviteState>(InviteState.Idle)
    /**
     * BY_ROLE with a null selectedRole until loading ends, so sharing that early sends an empty
     * roleId.
     */
    private val inviteWay = MutableStateFlow(InviteWay.BY_ROLE)
    private val selectedRole = MutableStateFlow<MemberInvite.SimpleRoleInfo?>(null)
    private val selectedRoleCodes = MutableStateFlow<List<MemberInvite.RoleCodeInfo>>(emptyList())
    private val expireTime = MutableStateFlow(ExpireTime.SEVEN_DAYS)
    val managerMemberView: StateFlow<MemberInvite.BookManagerMember?> = managerMemberFlow
    val accBookView: StateFlow<CloudAccountBook?> = accBookFlow
    val inviteStateView: StateFlow<InviteState> = inviteState
    val appletJumpCode = MutableLiveData<String>()

    val inviteWayView: StateFlow<InviteWay> = inviteWay
    val selectedRoleView: StateFlow<MemberInvite.SimpleRoleInfo?> = selectedRole
    val selectedRoleCodesView: StateFlow<List<MemberInvite.RoleCodeInfo>> = selectedRoleCodes
    val expireTimeView: StateFlow<ExpireTime> = expireTime
    /**
     * Set each time BY_CODE is clicked, and sent by onShareClick as the role code.
     */
    var inviteCode: String = ""
    private var inviteCodeBackup: String = ""

    /**
     * Each event replaces the previous LiveData value, so an observer that starts observing later
     * still receives the last event.
     */
    private fun dispatchEvent(newEventNotify: UiEvent) {
        vmScopeLaunch {
            eventNotify.value = newEventNotify
        }
    }

    fun dismissInviteDialog() {
        // The tracked label depends on which panel is open, but both paths emit the same Close2
        // event.
        if (inviteState.value is InviteState.SelectByRoleCode) {
            EventTracker.trackClick("成员邀请_选择角色邀请码弹窗_关闭")
        } else {
            EventTracker.trackClick("成员邀请_邀请或创建成员弹窗_关闭")
        }
        dispatchEvent(UiEvent.Close2)
    }

    /**
     * A failure is only logged, and appletJumpCode keeps its old value.
     */
    fun loadAppletJumpCode(){
        vmLaunchOnError(
            block = {
                val jumpCode = inviteRepo.queryAppletJumpCode()
                appletJumpCode.value =  jumpCode.code
            }, onError = {
                TLog.e("神象云账本", "suicloud", "", it)
            }
        )
    }

    fun loadData() {
        vmLaunchOnError(
            block = {
                val queryJobs = listOf(
                    async(SupervisorJob()) {
                        inviteRepo.getBookManagerMembers()
                    },
                    async(SupervisorJob()) {
                        inviteRepo.queryCurBookInfo()
                    },
                    async(SupervisorJob()) {
                        inviteRepo.queryDefaultRole()
                    },
                )
                val list = queryJobs.awaitAll()
                val members = list[0] as MemberInvite.BookManagerMember
                val bookInfo = list[1] as CloudAccountBook
                val roleInfo = list[2] as YunRoleApi.RoleInfo
                //默认角色
                defaultRole = MemberInvite.SimpleRoleInfo(roleInfo.roleId, roleInfo.roleName, roleInfo.roleDesc, roleInfo.price.toString(), roleInfo.priceUnit)
                accBookFlow.emit(bookInfo)
                managerMemberFlow.emit(members)
                inviteState.emit(InviteState.Default)
                selectedRole.emit(defaultRole)
            }, onError = {
                if (it !is CancellationException) {
                    TLog.e("神象云账本", "suicloud", "InviteMemberVM", it)
                    val errorMsg = ErrorMessage.fromThrowable(it)
                    ToastUtil.show(errorMsg ?: "加载失败，请重试")
                    dismissInviteDialog()
                }
            }
        )
    }

    fun showExpirePicker() {
        EventTracker.trackClick("成员邀请_邀请或创建成员弹窗_邀请有效期")
        inviteState.value = InviteState.ExpirePicker
    }

    fun onBack() {
        // Any sub-panel goes back to Default, while Default or Idle closes the whole dialog.
        val value = inviteState.value
        if (value is InviteState.SelectByRoleCode) {
            EventTracker.trackClick("成员邀请_选择角色邀请码弹窗_返回")
            inviteState.value = InviteState.Default
        } else if (value is InviteState.SelectByRole) {
            EventTracker.trackClick("成员邀请_选择角色浮层_返回")
            inviteState.value = InviteState.Default
        } else if (value is InviteState.ExpirePicker) {
            inviteState.value = InviteState.Default
        } else {
            EventTracker.trackClick("成员邀请_邀请或创建成员弹窗_返回")
            dismissInviteDialog()
        }
    }

    fun onClickInviteWay(inviteWay: InviteWay) {
        var clickAction = "成员邀请_邀请或创建成员弹窗_审核方式_%s".format(inviteWay.actionName)
        when (inviteWay) {
            // Review mode carries neither a role nor codes, so both are cleared.
            InviteWay.REVIEW -> {
                vmScopeLaunch {
                    this@InviteMemberVM.inviteWay.emit(inviteWay)
                    selectedRole.emit(null)
                    selectedRoleCodes.emit(emptyList())
                }
            }
            InviteWay.BY_ROLE -> {
                vmScopeLaunch {
                    clickAction += "_修改"
                    // 选择角色
                    val value = inviteRepo.queryBookRoleList().map {
                        MemberInvite.SimpleRoleInfo(
                            it.roleInfo.roleId, it.roleInfo.roleName,
                            it.roleInfo.roleDesc,
                            if (it.roleInfo.price < 0) null else it.roleInfo.price
                                .toString(), it.roleInfo.priceUnit
                        )
                    }.toMutableList()
                    // Moves the current pick to the top, e.g. [A, B, C] with B selected gives [B,
                    // A, C]. remove relies on SimpleRoleInfo equality, so a pick that is missing
                    // from the list is still added first, and the list grows by one.
                    selectedRoleView.value?.let {
                        value.remove(it)
                        value.add(0, it)
                    }
                    // inviteWay is left as it was; only onRoleSelected switches it once a role is
                    // confirmed.
                    inviteState.value = InviteState.SelectByRole(value)
                    selectedRoleCodes.emit(emptyList())
                }
            }
            InviteWay.BY_CODE -> {
                vmScopeLaunch {
                    // A fresh code set is requested on every click, and inviteWay becomes BY_CODE
                    // only in onRoleCodesSelected.
                    val inviteCode = inviteRepo.generateInviteRoleCodes()
                    this@InviteMemberVM.inviteCode = inviteCode.inviteCode
                    inviteState.value = InviteState.SelectByRoleCode(inviteCode)
                }
            }
            InviteWay.DEFAULT_ROLE -> {
                // 默认角色
                if (inviteWay != InviteWay.BY_ROLE) {
                    // restoreDefaultRole stores BY_ROLE, so this path never leaves DEFAULT_ROLE in
                    // inviteWay.
                    restoreDefaultRole()
                }
            }
            InviteWay.NONE ->{}
        }
        EventTracker.trackClick(clickAction)
    }

    fun onCreateMemberClick() {
        EventTracker.trackClick("成员邀请_邀请或创建成员弹窗_底部按钮_创建成员")
        dispatchEvent(UiEvent.CreateMember)
    }

    /**
     * selectedRoleCodes is not cleared here.
     */
    fun restoreDefaultRole() {
        selectedRole.value = defaultRole
        inviteState.value = InviteState.Default
        inviteWay.value = InviteWay.BY_ROLE
    }

    fun onCancel() {
        dispatchEvent(UiEvent.Dismiss)
    }

    /**
     * Confirming a role closes the selector and fixes the way to BY_ROLE; a failure while tracking
     * is swallowed and does not undo the selection.
     */
    fun onRoleSelected(selectedRole: MemberInvite.SimpleRoleInfo) {
        this.selectedRole.value = selectedRole
        inviteState.value = InviteState.Default
        inviteWay.value = InviteWay.BY_ROLE
        val json = JSONObject()
        try {
            json.put("role_name", selectedRole.name)
            EventTracker.trackClickWithData("成员邀请_选择角色浮层_底部按钮_确认", json.toString())
        } catch (e: Throwable) {
            // 埋点异常忽略
        }
    }

    fun onRoleCodesSelected(selectedRoleList: List<MemberInvite.RoleCodeInfo>) {
        // Choosing codes drops the single role, so onShareClick sends the code rather than a role
        // id.
        selectedRoleCodes.value = selectedRoleList
        selectedRole.value = null
        inviteState.value = InviteState.Default
        inviteWay.value = InviteWay.BY_CODE
        dispatchEvent(UiEvent.ShowInviteCode)
        val json = JSONObject()
        try {
            var roleName = ""
            // Joins the names in reverse order with '|', e.g. [A, B, C] gives "C|B|A", and an
            // empty list gives "".
            for (roleCodeInfo in selectedRoleList.reversed()) {
                roleName = if (roleName.isEmpty()) {
                    roleCodeInfo.roleName
                } else {
                    "$roleName|${roleCodeInfo.roleName}"
                }
            }
            json.put("role_number", selectedRoleList.size)
            json.put("role_name", roleName)
            EventTracker.trackClickWithData("成员邀请_选择角色邀请码弹窗_底部按钮_确认并复制邀请码", json.toString())
        } catch (e: Throwable) {
            // 埋点异常忽略
        }
    }

    fun onExpireTimeSelected(expireTime: ExpireTime) {
        // The state goes back to Default even when the same time is picked again.
        if (expireTime != this.expireTime.value) {
            this.expireTime.value = expireTime
        }
        inviteState.value = InviteState.Default
    }

    fun onShareClick(shareWay: ShareWay, skipReview: Boolean) {
        val clickAction = "成员邀请_邀请或创建成员弹窗_邀请方式_%s".format(shareWay.actionName)
        val json = JSONObject()
        json.put("audit_method", if (skipReview) "免审核成为指定角色" else "审核后加入账本")
        EventTracker.trackClickWithData(clickAction, json.toString())
        // The tracking event is sent before the request, so it is recorded even when NONE stops
        // the share below.
        vmLaunchOnError(
            block = {
                var roleId = ""
                var roleCode = ""
                var way = ""
                when (inviteWay.value) {
                    InviteWay.NONE -> {
                        // Returns without making a request.
                        ToastUtil.show("请选择邀请方式")
                        return@vmLaunchOnError
                    }
                    InviteWay.REVIEW -> {
                        way = inviteWay.value.value
                    }
                    InviteWay.BY_ROLE -> {
                        way = inviteWay.value.value
                        roleId = selectedRoleView.value?.id ?: ""
                    }
                    InviteWay.DEFAULT_ROLE -> {
                        way = inviteWay.value.value
                        roleId = selectedRoleView.value?.id ?: ""
                    }
                    InviteWay.BY_CODE -> {
                        way = inviteWay.value.value
                        roleCode = inviteCode
                    }
                }
                val invitorInfoV5 = MemberInvite.InvitorInfoV5(
                    MemberInvite.Book(AccountBookUtils.getCurrentBookName()),
                    shareWay.value,
                    way,
                    expireTimeView.value.serverName,
                    roleId,
                    roleCode
                )
                val member = inviteRepo.createInviteLink(invitorInfoV5)
                dispatchEvent(UiEvent.StartInvite(shareWay, member))
            }, onError = {
                val errorMsg = ErrorMessage.fromThrowable(it)
                ToastUtil.show(errorMsg ?: "获取邀请链接失败，请重试")
            }
        )
    }

    /**
     * One-off results for the dialog's observer: Close2 comes from dismissInviteDialog, Dismiss
     * from onCancel, and StartInvite from a successful share.
     */
    sealed class UiEvent {
        object ShowInviteCode : UiEvent()
        object CreateMember : UiEvent()
        object Dismiss : UiEvent()
        object Close2 : UiEvent()
        data class StartInvite(val shareWay: ShareWay, val bookInviteMessage: MemberInvite.BookInviteMessage) : UiEvent()
    }

    /**
     * Selects the panel the dialog shows, and every selection handler returns it to Default.
     */
    sealed class InviteState {
        object Default : InviteState()

        object Idle : InviteState()

        /**
         * The list is ordered with the current selection first.
         */
        data class SelectByRole(val bookRoleList: List<MemberInvite.SimpleRoleInfo>) : InviteState()

        data class SelectByRoleCode(val inviteRoleCode: MemberInvite.InviteRoleCode) : InviteState()

        object ExpirePicker : InviteState()
    }

    /**
     * value is the label shown, serverName is sent in the invite request, and dayNum is used for
     * formatExactTime.
     */
    enum class ExpireTime(val value: String, val serverName: String, val dayNum: Int) {
        ONE_DAY("24小时", "OneDay", 1),
        THREE_DAYS("3天", "ThreeDays", 3),
        SEVEN_DAYS("7天", "SevenDays", 7),
        THIRTY_DAYS("30天", "ThirtyDays", 30);

        /**
         * Computed again on every read from the current time, e.g. SEVEN_DAYS passes the current
         * time and 7 to DateUtil.addDays.
         */
        val formatExactTime: String
            get() = DateUtil.formatDateTime(
                DateUtil.addDays(
                    System.currentTimeMillis(), dayNum
                )
            )
    }

    /**
     * value is sent as the share method and actionName goes into the tracking label; NONE has both
     * blank.
     */
    enum class ShareWay(val value: String, val actionName: String) {
        NONE("", ""),
        WECHAT("Applets", "分享到微信"),
        QRCODE("QrCode", "生成二维码"),
        COPY_LINK("CopyLink", "复制链接")
    }
}
