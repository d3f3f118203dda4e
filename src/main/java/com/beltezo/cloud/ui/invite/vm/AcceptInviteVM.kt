/*
 * View model for an invite-acceptance dialog. setInviteData must run first, because inviteInfo and
 * existInBook are lateinit and almost every other method, plus the lazy customJson, reads
 * inviteInfo. UI state is exposed as StateFlows: page state (Idle, SelectRole, Accepted), the
 * chosen role, the role resolved from a typed code, review status and whether a hurry-up was sent.
 * One-shot navigation goes through eventNotify. acceptInvite branches on the invite way and then
 * logs a click tagged with customJson.
 */
package com.beltezo.cloud.ui.invite.vm

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.MemberInvite.AcceptInviteBody
import com.beltezo.cloud.api.MemberInvite.AcceptInviteResponse
import com.beltezo.cloud.api.MemberInvite.ExistInBook
import com.beltezo.cloud.api.MemberInvite.HurryUpData
import com.beltezo.cloud.api.MemberInvite.InviteInfo
import com.beltezo.cloud.api.MemberInvite.SimpleRoleInfo
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.invite.model.InviteWay
import com.beltezo.cloud.ui.invite.repository.InviteMemberRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject
import unnamed.AccountBookManager
import unnamed.EventBus as EventNotifier
import unnamed.EventTracker3
import unnamed.ToastUtils
import unnamed.errorMessage

class AcceptInviteVM : BaseViewModel() {
    private val inviteRepo by lazy { InviteMemberRepository() }
    var acceptResult: AcceptInviteResponse? = null

    lateinit var inviteInfo: InviteInfo

    sealed class UiState {
        object Idle : UiState()
        data class SelectRole(val bookRoleList: List<SimpleRoleInfo>) : UiState()
        object Accepted : UiState()
    }

    /**
     * Idle is the main dialog, SelectRole carries the role list opened by onClickSelectRole, and
     * Accepted is reached only after a BY_ROLE or BY_CODE accept returns.
     */
    internal val pageState = MutableStateFlow<UiState>(UiState.Idle)
    internal val selectedRole = MutableStateFlow<SimpleRoleInfo?>(null)
    private val underReview = MutableStateFlow(false)
    private val hurryUpSent = MutableStateFlow(false)
    /**
     * Holds the role returned for the current code; it is reset to null when the code is shorter
     * than 4 characters or the lookup fails.
     */
    private val roleByCode = MutableStateFlow<SimpleRoleInfo?>(null)
    /**
     * This class only ever sets it to true, in the lookup error path of onRoleCodeChange.
     */
    val codeError = MutableStateFlow(false)

    // 书籍关联的一些数据
    var bookBgUrl: String = ""
        private set
    lateinit var existInBook: ExistInBook

    // 页面事件：关闭、打开账本、前往我的账本
    sealed class ViewEvent {
        object Dismiss : ViewEvent()
        object OpenBook : ViewEvent()
        object GoToMyBooks : ViewEvent()
    }

    val eventNotify = MutableLiveData<ViewEvent>()
    /**
     * The LiveData value is set inside a coroutine started by vmScopeLaunch rather than directly
     * in this call.
     */
    private fun dispatchEvent(newEventNotify: ViewEvent) {
        vmScopeLaunch {
            eventNotify.value = newEventNotify
        }
    }

    /**
     * Holds the last typed code of at least 4 characters, or empty; only the BY_CODE request sends
     * it.
     */
    private var roleCode = ""
    fun acceptInvite(remark: String, actionName: String) {
        vmScopeLaunch {
            // When find matches no way, the else branch does nothing, but the click is still
            // logged at the end.
            val inviteWay = InviteWay.find(inviteInfo.inviteWayType)
            when (inviteWay) {
                // The chosen role's id is sent, or an empty string if none was picked. Because the
                // call is sequential, a thrown request skips the review flag and the toast.
                InviteWay.REVIEW -> {

                    // 接收处理成申请，已提交待审核
                    val acceptInviteBody = AcceptInviteBody(
                        inviteInfo.inviteCode,
                        remark,
                        selectedRoleFlow.value?.id ?: "",
                        inviteInfo.inviteWayType
                    )
                    acceptResult = inviteRepo.acceptInvite(acceptInviteBody)
                    underReview.emit(true)
                    ToastUtils.show("已提交申请")
                }

                InviteWay.BY_ROLE -> {
                    val acceptInviteBody = AcceptInviteBody(
                        inviteInfo.inviteCode,
                        remark,
                        "",
                        inviteInfo.inviteWayType
                    )
                    acceptResult = inviteRepo.acceptInvite(acceptInviteBody)
                    pageState.emit(UiState.Accepted)
                    EventNotifier.post("updateSuite")
                }

                // Uses the role found by code lookup together with roleCode. If the typed code was
                // under 4 characters, both are empty.
                InviteWay.BY_CODE -> {
                    val acceptInviteBody = AcceptInviteBody(
                        inviteInfo.inviteCode,
                        remark,
                        roleByCodeFlow.value?.id ?: "",
                        inviteInfo.inviteWayType,
                        roleCode
                    )
                    acceptResult = inviteRepo.acceptInvite(acceptInviteBody)
                    // 校验完验证码后换ui
                    pageState.emit(UiState.Accepted)
                    EventNotifier.post("updateSuite")
                }

                else -> {}
            }
            // The action name is appended to the event key, so actionName "X" logs
            // "成员邀请_邀请落地弹窗_底部按钮_X".
            logEvent("成员邀请_邀请落地弹窗_底部按钮_${actionName}", customJson)
        }
    }

    fun quit() {
        logEvent("成员邀请_邀请落地弹窗_底部按钮_退出", customJson)
        dismiss()
    }

    fun dismiss() {
        dispatchEvent(ViewEvent.Dismiss)
    }

    // 我的账本
    fun goToMyBooks() {
        logEvent("成员邀请_邀请落地弹窗_底部按钮_我的账本", customJson)
        dispatchEvent(ViewEvent.GoToMyBooks)
    }

    /**
     * Back first closes the role list and returns to Idle; only from Idle or Accepted does it
     * dismiss the dialog.
     */
    fun onBack() {
        if (pageStateFlow.value is UiState.SelectRole) {
            pageState.value = UiState.Idle
        } else {
            dismiss()
        }
    }

    /**
     * 邀请方式 仅选角色 点击选择角色需要弹窗 列表展示
     */
    fun onClickSelectRole() {
        vmScopeLaunch {
            logEvent("成员邀请_邀请落地弹窗_申请角色", customJson)
            // Roles are fetched per book id each time the picker opens; the result is not cached.
            val list = inviteRepo.queryInviteRoleList(inviteInfo.bookInfo.id)
            pageState.value = UiState.SelectRole(list)
        }
    }

    fun onRoleCodeChange(roleCode: String) {
        // The second lambda is the error handler for the lookup started in the first.
        vmLaunchOnError({
            // 输入框中内容变化
            if (roleCode.length < 4) {
                this@AcceptInviteVM.roleCode = ""
                roleByCode.emit(null)
            } else {
                this@AcceptInviteVM.roleCode = roleCode
                val result = inviteRepo.queryByRoleCode(
                    inviteCode = inviteInfo.inviteCode,
                    roleCode = roleCode
                )
                roleByCode.emit(result)
            }
        }, {
            codeError.value = true
            // The server's message is shown when available; otherwise the fixed fallback text is
            // shown.
            errorLiveData.value = it.errorMessage() ?: "邀请码错误或已失效，请重新输入"
            vmScopeLaunch {
                roleByCode.emit(null)
            }
        })
    }

    /**
     * Picking a role also closes the list by returning the page to Idle.
     */
    fun onRoleSelected(selectedRole: SimpleRoleInfo) {
        this.selectedRole.value = selectedRole
        pageState.value = UiState.Idle
    }

    /**
     * Read-only views of the mutable flows for observers.
     */
    val pageStateFlow: StateFlow<UiState> = pageState
    var underReviewFlow: StateFlow<Boolean> = underReview
        private set
    var hurryUpSentFlow: StateFlow<Boolean> = hurryUpSent
        private set
    val selectedRoleFlow: StateFlow<SimpleRoleInfo?> = selectedRole
    val roleByCodeFlow: StateFlow<SimpleRoleInfo?> = roleByCode

    // 邀请信息埋点
    val customJson: String by lazy {
        JSONObject().run {
            InviteWay.find(inviteInfo.inviteWayType)?.run {
                put("audit_method", this.actionName)
            }
            // 邀请方式
            put("share_method", "生成二维码")
            this
        }.toString()
    }

    /**
     * Records a click event, while logEventDirect records a view event; both attach the book id
     * and template id.
     */
    fun logEvent(action: String, customJson: String) {
        EventTracker3.click(
            action,
            custom = customJson,
            bookId = inviteInfo.bookInfo.id,
            storeId = inviteInfo.bookInfo.templateId
        )
    }

    fun logEventDirect(action: String, customJson: String) {
        EventTracker3.view(
            action,
            custom = customJson,
            bookId = inviteInfo.bookInfo.id,
            storeId = inviteInfo.bookInfo.templateId
        )
    }

    fun hurryUpReview() {
        vmScopeLaunch {
            logEvent("成员邀请_邀请落地弹窗_催一催", customJson = customJson)
            inviteRepo.hurryUpReview(
                HurryUpData(
                    bookId = inviteInfo.bookInfo.id,
                    inviteCode = inviteInfo.inviteCode
                )
            )
            // The sent flag is set only after the request returns without throwing.
            hurryUpSent.emit(true)
            ToastUtils.show("通知已发送")
        }
    }

    fun setInviteData(inviteInfo: InviteInfo, existInBook: ExistInBook, bookBgUrl: String) {
        this.inviteInfo = inviteInfo
        this.bookBgUrl = bookBgUrl
        this.existInBook = existInBook
        // Review status is true only when status equals "underReview"; any other value, including
        // empty, gives false.
        underReview.value = existInBook.status == "underReview"
        // Resets the page so a reused instance starts from the main dialog.
        pageState.value = UiState.Idle
    }

    fun navBookMain() {
        vmScopeLaunch {
            logEvent("成员邀请_加入账本成功弹窗_关闭", customJson)
            val loadBookList = StoreManager.getCloudBookList()
            // The joined book is matched by id in the cloud book list. If no match is found, there
            // is no switch and no OpenBook event.
            val accountBookVo = loadBookList.firstOrNull { it.bookId == inviteInfo.bookInfo.id }
            accountBookVo?.run {
                AccountBookManager.getInstance().switchBook2(this)
                dispatchEvent(ViewEvent.OpenBook)
            }
            // Dismiss is dispatched in every case, after OpenBook when the book was found.
            dispatchEvent(ViewEvent.Dismiss)
        }
    }
}
