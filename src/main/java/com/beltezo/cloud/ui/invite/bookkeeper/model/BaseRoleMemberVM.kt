/*
 * Abstract view model shared by the role-member screens. It holds three state flows (member info,
 * price dialog, pay bottom sheet) and a pay-event LiveData, and reaches the role, invite and
 * account APIs through lazily created clients. Price checks write to dialogState. Coupon loading,
 * balance checks and result display each replace bottomSheetState with a new router, visibility
 * and content. Each launched block has a paired error lambda that resets state or posts an error
 * and logs under logTag. originalRoleNames and updatedRoleName should be filled before
 * reportRoleEvent, because its summary reads them.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.model

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.data.PremiumFeature
import com.beltezo.cloud.ui.invite.model.RoleClassType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import unnamed.BottomContentState
import unnamed.ComboContent
import unnamed.ComboItemData
import unnamed.DateUtil
import unnamed.EventTracker
import unnamed.LogHelper
import unnamed.MemberInfoState
import unnamed.RolePayBottomSheetState
import com.beltezo.cloud.ui.invite.bookkeeper.model.RolePayBottomSheetState as RolePayResultContent
import unnamed.RoleContent
import unnamed.getMessage

/**
 * 角色成员功能共享 ViewModel 基类。
 */
abstract class BaseRoleMemberVM : BaseViewModel() {
    /**
     * Each subclass supplies this tag, and every LogHelper call in this class passes it.
     */
    abstract val logTag: String

    val infoState = MutableStateFlow(MemberInfoState("", "", ""))

    val dialogState = MutableStateFlow(BottomContentState())

    /**
     * Starting sheet state has the role and combo titles preset and an Idle result. Later updates
     * copy this value, so the preset texts stay unless a copy replaces them.
     */
    val bottomSheetState = MutableStateFlow(
        RolePayBottomSheetState(
            roleContent = RoleContent("选择角色", "确认"),
            comboContent = ComboContent("优惠说明", "系统自动使用以下优惠"),
            resultContent = RolePayResultContent.Idle
        )
    )

    val payEvents = MutableLiveData<RolePayEvent>()

    /**
     * 全部角色列表（不含 MASTER）
     */
    val allRoles = mutableListOf<YunRoleApi.RoleInfo>()

    var memberId = ""
    var memberNickname = ""
    var confirmText = ""

    /**
     * These names are joined with "|" for the "before" field of buildRoleChangeSummary.
     */
    val originalRoleNames = mutableListOf<String>()
    var updatedRoleName = ""

    /**
     * Builds the JSON by string interpolation. For example, ["A","B"] and "C" give
     * {"role_name_before":"A|B","role_name_after":"C"}, and trimIndent removes the surrounding
     * indent and blank lines.
     */
    fun buildRoleChangeSummary(): String {
        return """
                    {"role_name_before":"${originalRoleNames.joinToString("|")}","role_name_after":"$updatedRoleName"}
                """.trimIndent()
    }

    /**
     * Each client is created on first access and then reused by every method below.
     */
    val roleApi: YunRoleApi by lazy { YunRoleApi.getApi() }
    val inviteApi: MemberInvite by lazy { MemberInvite.create() }
    val accountApi: CloudApi by lazy { CloudApi.getInstance() }

    fun calculateRole(
        userId: String,
        addRoleId: List<String>,
        delRoleId: List<String>,
        errorBtnTxt: String,
        successBtnTxt: (String) -> String,
    ) {
        // The first lambda does the work, and the second receives the throwable when it fails.
        vmLaunchOnError({
            val roleResp = roleApi.calculateRole(
                userId = userId,
                body = YunRoleApi.CalculateRoleBody(
                    addRoleIds = addRoleId.toMutableList(),
                    delRoleIds = delRoleId.toMutableList()
                ),
            )
            // A null amount throws here with this message, and control moves to the error lambda.
            val expendDailyAmountStr = requireNotNull(roleResp.expendDailyAmount) { "试算价格异常" }
            // A non-numeric string throws NumberFormatException and takes the same error path.
            // Converting to Int and back normalises the text, so "012" becomes "12" in the button.
            val expendDailyAmount = expendDailyAmountStr.toInt()
            // If comboInfo is missing, the combo is inactive, 0 seats remain and no arrow is
            // shown.
            dialogState.update {
                it.copy(
                    isComboActive = roleResp.comboInfo?.isComboActive ?: false,
                    remainUserNumInCombo = roleResp.comboInfo?.remainUserNumInCombo ?: 0,
                    isShowArrow = roleResp.comboInfo?.isComboActive == true,
                    primaryButtonText = successBtnTxt(expendDailyAmount.toString()),
                )
            }
        }, {
            // The button falls back to errorBtnTxt, and isShowArrow keeps its previous value.
            dialogState.update {
                it.copy(
                    isComboActive = false,
                    remainUserNumInCombo = 0,
                    primaryButtonText = errorBtnTxt,
                )
            }
            LogHelper.logException("", "suicloud", logTag, "calculateRole", it)
        })
    }

    /**
     * 获取可选角色列表
     *
     * - 排除 MASTER 主角色
     * - 结果非空时更新本地 allRoles 缓存
     *
     * @return 可选角色列表
     */
    suspend fun loadAllRoles(): List<YunRoleApi.RoleInfo> = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher and drops MASTER-class roles before caching.
        val data = roleApi.queryBookRoleList()
        val filtered = data.asSequence()
            .filter { it.roleInfo.roleClassType != RoleClassType.MASTER.value }
            .map { it.roleInfo }
            .toList()
        // An empty result leaves the earlier cache in place. The cached list itself is returned,
        // not a copy.
        if (filtered.isNotEmpty()) {
            allRoles.clear()
            allRoles.addAll(filtered)
        }
        allRoles
    }

    /**
     * 加载优惠信息并弹出底部优惠弹窗。
     *
     * @param event 弹窗展示后上报的埋点事件，为空时不上报
     */
    fun loadCoupons(
        event: String?,
    ) {
        // 加载优惠列表
        vmLaunchOnError(
            block = {
                messageLiveData.postValue("加载中...")
                val comboInfo = roleApi.getDiscountInfo(
                    premiumCode = PremiumFeature.PAY_ROLE.code
                )
                val combos = comboInfo.comboList
                val coupons = comboInfo.couponList
                if (combos.isNullOrEmpty() && coupons.isNullOrEmpty()) {
                    // Clears the loading message before posting the error. The early return also
                    // skips the view event.
                    messageLiveData.postValue("")
                    errorLiveData.postValue("没有获取到优惠券")
                    return@vmLaunchOnError
                }

                val comboList = mutableListOf<ComboItemData>()
                coupons?.filter {
                    // Coupons missing a name, role name or expiry time are dropped without notice.
                    !it.couponName.isNullOrEmpty()
                            && !it.roleName.isNullOrEmpty()
                            && it.invalidTime != null
                }?.forEach {
                    // The filter above ensures invalidTime is non-null here. Coupons are added
                    // before combos, so they are listed first.
                    val formattedDate = DateUtil.formatDateYmd(it.invalidTime!!)
                    val expireDesc = "有效期至$formattedDate"
                    comboList.add(
                        ComboItemData(
                            title = it.couponName ?: "",
                            desc = "免费体验“${it.roleName}”功能",
                            extra = expireDesc
                        )
                    )
                }
                combos?.filter { !it.comboName.isNullOrEmpty() && it.expirationTime != null }
                    ?.forEach { combo ->
                        val formattedDate = DateUtil.formatDateYmd(combo.expirationTime!!)
                        val expireDesc = "有效期至$formattedDate"
                        // A missing spec counts as 0, which gives an empty description.
                        val userNum = combo.specAttrs?.userNum?.value ?: 0
                        comboList.add(
                            ComboItemData(
                                title = combo.comboName ?: "",
                                desc = when {
                                    // For example, -1 reads "所有成员", 3 reads "可用3人", and 0 or any
                                    // other negative value reads "".
                                    userNum == -1 -> "所有成员"
                                    userNum > 0 -> "可用${userNum}人"
                                    else -> ""
                                },
                                extra = expireDesc
                            )
                        )
                    }
                
                messageLiveData.postValue("")
                bottomSheetState.update {
                    // The COMBO router shows the combo page, and the shown list is replaced as a
                    // whole.
                    it.copy(
                        router = RolePayBottomSheetRouter.COMBO,
                        isShowBottomSheet = true,
                        comboContent = it.comboContent.copy(
                            combos = comboList,
                        )
                    )
                }
                if (event != null) EventTracker.logView(
                    event
                )
            },
            onError = {
                messageLiveData.postValue("")
                errorLiveData.postValue(
                    getMessage(it) ?: "加载失败，请稍后重试或联系客服"
                )
                LogHelper.logCaught("神象云账本", "suicloud", logTag, it)
            }
        )
    }

    /**
     * 余额不足/下单失败，刷新底部弹窗状态。
     *
     * @param message 失败提示信息
     * @param errorTip 默认错误信息
     */
    fun updateBottomSheetFail(message: String, errorTip: String) {
        vmLaunchOnError({
            // A null balance throws here, and the error lambda then shows errorTip or the
            // throwable's message.
            val bnber = accountApi.queryBookBananaBalance()!!
            bottomSheetState.update {
                it.copy(
                    router = RolePayBottomSheetRouter.FAIL,
                    isShowBottomSheet = true,
                    resultContent = RolePayResultContent.Fail(
                        "", message,
                        bnber.accountBalance.balanceAvailable,
                        "马上充值",
                        "暂不充值",
                    ),
                )
            }
        }, {
            // setValue, unlike the postValue calls elsewhere, must run on the main thread for
            // LiveData.
            errorLiveData.setValue(
                getMessage(it) ?: errorTip
            )
            LogHelper.logException(
                "",
                "suicloud",
                logTag,
                "updateBottomSheetFail",
                it
            )
        })
    }

    /**
     * 根据余额是否充足展示结果。
     *
     * @param bananaBill 计算角色后的余额响应
     */
    fun showBananaBillResult(
        bananaBill: CloudApi.BananaConsumeInfo,
        message: String,
        buttonText: String,
    ) {
        // Compares the available balance with one day's cost as integers. For example, a balance
        // of 50 against a cost of 30 shows CompleteSuccess, while a balance of 20 shows the
        // Success variant with recharge buttons.
        val isEnough = bananaBill.accountBalance.balanceAvailable.toInt() >= bananaBill.getExpandDailyAmount().toInt()
        if (isEnough) {
            bottomSheetState.update {
                it.copy(
                    router = RolePayBottomSheetRouter.COMPLETE_SUCCESS,
                    isShowBottomSheet = true,
                    resultContent = RolePayResultContent.CompleteSuccess(
                        iconData = "",
                        message = message,
                        buttonText = buttonText,
                    ),
                )
            }
        } else {
            // This branch also uses the COMPLETE_SUCCESS router; only resultContent differs,
            // carrying the daily cost and the available balance.
            bottomSheetState.update {
                it.copy(
                    router = RolePayBottomSheetRouter.COMPLETE_SUCCESS,
                    isShowBottomSheet = true,
                    resultContent = RolePayResultContent.Success(
                        "",
                        message,
                        expandDailyAmount = bananaBill.getExpandDailyAmount(),
                        totalAmount = bananaBill.accountBalance.balanceAvailable,
                        buttonText = "马上充值",
                        text = "暂不充值",
                    ),
                )
            }
        }
    }

    open fun selectRole(roleId: String) {
        // When the id is unchanged, the same state object is returned, so collectors see no new
        // value.
        bottomSheetState.update { prev ->
            if (prev.selectedRoleId == roleId) prev else prev.copy(selectedRoleId = roleId)
        }
    }

    /**
     * The flag picks between a click log and a view log; both carry the before/after role summary.
     */
    fun reportRoleEvent(isClick: Boolean, event: String) {
        val extInfo: String = buildRoleChangeSummary()
        if (isClick) EventTracker.logClickWithExtra(event, extInfo)
        else EventTracker.logViewWithExtra(event, extInfo)
    }

    /**
     * Hides the sheet first, then logs a click only when an event name is given.
     */
    fun hideBottomSheet(event: String? = null) {
        bottomSheetState.update { it.copy(isShowBottomSheet = false) }
        event?.let { EventTracker.logClickEvent(it) }
    }
}
