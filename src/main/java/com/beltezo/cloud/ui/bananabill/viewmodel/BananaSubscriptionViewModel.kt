/*
 * Loads and holds the data for a subscription screen that works in a personal mode or a ledger
 * mode, chosen by isPersonal before loading. loadAll starts three separate loads. One puts a top
 * banner into operationText. One fills basicState with paid roles and robots and valueAddedState
 * with premium features. One fills comboState with packages. Each section keeps its item list and
 * a total cost, and the helper methods derive an ID string and an empty-state label from the first
 * two sections.
 */
package com.beltezo.cloud.ui.bananabill.viewmodel

import androidx.compose.runtime.mutableStateOf
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.RobotApi
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.domain.QueryOperationSpaceInfoUserCase
import com.beltezo.cloud.ui.robot.model.RobotUseStatusEnum
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import unnamed.CloudComboApi
import unnamed.CloudPageUrls
import unnamed.ErrorMessage
import unnamed.EventTracker2
import unnamed.EventTracker6
import unnamed.LogHelper
import unnamed.MineSubscriptionUiState
import unnamed.OperationApi
import unnamed.SubscriptionItem
import unnamed.TextWithUrl
import unnamed.getSuccessData

class BananaSubscriptionViewModel : BaseViewModel() {

    /**
     * Set this before calling loadAll, because each loader reads it when it runs to pick the
     * endpoints, titles and tracking events for personal or ledger mode.
     */
    var isPersonal: Boolean = false

    /**
     * Stays null until a banner load finds a notice whose code matches the requested one.
     */
    var operationText = mutableStateOf<TextWithUrl?>(null)

    /**
     * 基础功能与付费角色
     */
    var basicState =
        MutableStateFlow(MineSubscriptionUiState(title = "基础功能与付费角色", allCost = 0, subscriptionList = ArrayList()))

    /**
     * 增值功能
     */
    var valueAddedState =
        MutableStateFlow(MineSubscriptionUiState(title = "增值功能", allCost = 0, subscriptionList = ArrayList()))

    /**
     * 我的套餐
     */
    var comboState = MutableStateFlow(MineSubscriptionUiState(title = "我的套餐", allCost = 0, subscriptionList = ArrayList()))

    /**
     * 定价Id集合
     */
    fun subscriptionIdsText(): String {
        // Basic IDs come first and value-added IDs follow, joined with "|". For example, role r1,
        // the robot entry and feature f1 give "r1|robotId|f1". Package IDs from comboState are
        // never included.
        val ids = mutableListOf<String>()
        if (basicState.value.subscriptionList.isNotEmpty()) {
            ids.addAll(basicState.value.subscriptionList.map { it.id })
        }
        if (valueAddedState.value.subscriptionList.isNotEmpty()) {
            ids.addAll(valueAddedState.value.subscriptionList.map { it.id })
        }
        return if (ids.isEmpty()) "" else ids.joinToString(separator = "|")
    }

    /**
     * 是否空状态
     */
    fun isAllEmpty(): Boolean {
        // comboState is ignored here. In ledger mode, once the robot query has run, the basic list
        // always holds the robot entry, so this returns false.
        return basicState.value.subscriptionList.isEmpty() && valueAddedState.value.subscriptionList.isEmpty()
    }

    /**
     * 空状态文案（埋点用）
     */
    fun emptyStateLabel(): String {
        // The ledger view event reads this label only after all queries finish, so it reflects the
        // loaded lists.
        return if (isAllEmpty()) "空状态" else "非空状态"
    }

    /**
     * 角色接口
     */
    private val roleApi: YunRoleApi by lazy {
        YunRoleApi.getApi()
    }

    /**
     * 机器人接口
     */
    private val robotApi: RobotApi by lazy { RobotApi.getRobotApi() }

    /**
     * 套餐接口
     */
    private val comboApi: CloudComboApi by lazy { CloudComboApi.createApi() }

    /**
     * A fixed ID for the synthetic robot entry, so that entry shows up in subscriptionIdsText next
     * to real IDs.
     */
    private val robotId = "robotId"

    /**
     * 拉取（运营、基础、增值功能、套餐）数据
     */
    fun loadAll() {
        // Each loader launches its own coroutine, so the three can finish in any order. Each one
        // writes only its own state.
        loadBananaOperation()
        loadRoleAndFeatureList()
        loadComboList()
    }

    /**
     * <pre>
     * 获取（顶部）运营位
     * </pre>
     *
     */
    fun loadBananaOperation() {
        vmLaunchOnError({
            // The code depends on the mode, and the same code is used to pick the matching notice
            // out of the response.
            val pageNoticeCode = OperationApi.getSubscribeTopKey(isPersonal)
            val data = QueryOperationSpaceInfoUserCase(
                listOf(
                    pageNoticeCode
                )
            ).invoke(Unit)
                .getSuccessData()
            // A failed response, or one with no matching notice, leaves operationText as it was.
            // Null text or url becomes an empty string.
            if (data?.succeed == true) {
                data.data?.pageNoticeInfo?.pageNoticeRespList?.firstOrNull { x -> x.pageNoticeCode == pageNoticeCode }
                    ?.let { d ->
                        operationText.value = TextWithUrl(d.text ?: "", d.url ?: "")

                        // 埋点
                        if (!isPersonal) {//账本
                            // The exposure event fires only after a banner was found and set. The
                            // personal event also carries the banner text.
                            EventTracker6.logView("订阅功能页_顶部运营位_曝光")
                        } else {//个人
                            EventTracker2.trackClick("个人中心_我的订阅页_顶部运营位_曝光", d.text)
                        }
                    }
            }
        }, {
            // Errors marked as ignored are dropped. Other errors post their message to
            // errorLiveData, or an empty string when there is no message.
            if (!ErrorMessage.isIgnored(it)) {
                errorLiveData.value = ErrorMessage.messageOf(it) ?: ""
            }
        })
    }

    /**
     *     套餐列表
     */
    private fun loadComboList() {
        vmLaunchOnError({
            val list = if (!isPersonal) {
                comboApi.getCloudBookCombo()
            } else {
                comboApi.getPersonalCombo()
            }
            comboState.update {
                // Packages have no price, so price, scope and userCount are set to -1, and copy
                // keeps allCost at its initial 0.
                it.copy(
                    title = if (isPersonal) "我的套餐" else "账本套餐",
                    subscriptionList = list.map { x ->
                        SubscriptionItem(
                            id = x.orderId,
                            code = null,
                            name = x.name,
                            price = -1,
                            des = "",
                            iconUrl = x.icon,
                            scope = -1,
                            userCount = -1,
                            detailUrl = x.detailUrl
                        )
                    })
            }
        }, {
            // A failure is only logged, so comboState keeps its earlier content and the user sees
            // no error.
            LogHelper.error("", "suicloud", "BananaSubscriptionViewModel", "loadComboList", it)
        })
    }

    /**
     * <pre>
     *  拉取权益列表
     * </pre>
     *
     */
    private fun loadRoleAndFeatureList() {
        // The queries run one after another in a single coroutine, so a failure skips the
        // remaining steps and the event, and the error handler reports it.
        vmLaunchOnError({
            // In ledger mode the role query must come before the robot query. The role step
            // replaces the basic list and cost, and the robot step adds to them. This order also
            // keeps a repeated load from duplicating the robot entry. Personal mode never touches
            // basicState.
            if (isPersonal) {//个人
                queryPersonalPremiumFeatures()
            } else {
                queryBookPremiumFeatures()//增值功能
                queryBookRoleList()//获取角色
                queryBookRobotList()//获取机器人
            }
            if (!isPersonal) {
                //账本
                EventTracker6.logView("订阅功能页_${emptyStateLabel()}")
            }
        }, {
            if (!ErrorMessage.isIgnored(it)) {
                errorLiveData.value = ErrorMessage.messageOf(it) ?: ""
            }
        })
    }


    /**
     * <pre>
     *    获取增值功能
     * </pre>
     *
     */
    private suspend fun queryBookPremiumFeatures() {
        // A null response counts as an empty list. Only features with a positive price and at
        // least one user are kept.
        val list = roleApi.queryBookAllPremiumFeatures(1) ?: listOf()
        val items = list.filter { x -> x.price > 0 && x.userCount > 0 }.map {
            SubscriptionItem(
                id = it.id,
                code = it.code,
                name = it.name.orEmpty(),
                price = it.price,
                des = it.desc.orEmpty(),
                iconUrl = it.iconUrl?.run { if (this.isEmpty()) null else this },
                scope = it.scope,
                userCount = it.userCount,
            )
        }
        // A scope of 1 counts the price once, and any other scope multiplies it by userCount. For
        // example, price 10 with scope 1 and 3 users gives 10, and price 5 with scope 2 and 4
        // users gives 20, for a total of 30.
        valueAddedState.update {
            it.copy(
                allCost =
                items.fold(0) { acc, subscriptionItem ->
                    acc + (subscriptionItem.price * (if (subscriptionItem.scope == 1) 1 else subscriptionItem.userCount))
                },
                subscriptionList = items
            )
        }
    }


    /**
     * <pre>
     *    获取机器人
     * </pre>
     */
    private suspend fun queryBookRobotList() {
        // Only robots whose status counts as in use are included.
        val items =
            robotApi.loadRobots().filter { RobotUseStatusEnum.isInUse(it.robotUseStatus) }
        // The first in-use robot's price is used for every robot, with "1" as the fallback when
        // none is in use. toInt throws on non-numeric text, and the error handler then receives
        // it.
        val price = items.firstOrNull()?.price ?: "1"
        val robot = SubscriptionItem(
            id = robotId,
            code = null,
            name = "机器人",
            price = price.toInt(),
            des = "机器人可执行自动入账任务，不能选为记账成员",
            iconUrl = null,
            scope = -1,
            userCount = items.size,
            detailUrl = null
        )
        // The robot entry is appended even when no robot is in use (userCount 0), and its price is
        // added per robot.
        basicState.update { x ->
            x.copy(
                allCost = x.allCost + robot.price * robot.userCount,
                subscriptionList = x.subscriptionList + robot
            )
        }
    }

    /**
     * <pre>
     *    获取角色套餐
     * </pre>
     *
     */
    private suspend fun queryBookRoleList() {
        // Only roles with a positive price and at least one member are kept.
        val items =
            roleApi.queryBookRoleList()
                .filter { x ->
                    x.roleInfo.price > 0 && x.memberNum > 0
                }

        // The detail link is rolePage followed by the role ID and a scope parameter.
        val items2 = items.map {
            SubscriptionItem(
                id = it.roleInfo.roleId,
                code = null,
                name = it.roleInfo.roleName,
                price = it.roleInfo.price,
                des = it.roleInfo.roleDesc,
                iconUrl = null,
                scope = it.roleInfo.roleScope,
                userCount = it.memberNum,
                detailUrl = CloudPageUrls.rolePage + it.roleInfo.roleId + "&scope=" + it.roleInfo.roleScope
            )
        }
        // The cost is price times member count whatever the scope, unlike the value-added total.
        // For example, price 8 with 3 members adds 24.
        basicState.update { x ->
            x.copy(
                allCost = items2.fold(0) { acc, roleInfo ->
                    acc + (roleInfo.price * roleInfo.userCount)
                },
                subscriptionList = items2
            )
        }
    }

    /**
     * <pre>
     *    获取增值功能
     * </pre>
     *
     */
    private suspend fun queryPersonalPremiumFeatures() {
        // Unlike ledger mode, this filters on price alone, so features with no users are kept.
        val list = roleApi.queryUserAllPremiumFeatures(1) ?: listOf()
        val items = list.filter { x -> x.price > 0 }.map {
            SubscriptionItem(
                id = it.id,
                code = it.code,
                name = it.name.orEmpty(),
                price = it.price,
                des = it.desc.orEmpty(),
                iconUrl = it.iconUrl?.run { if (this.isEmpty()) null else this },
                scope = it.scope,
                userCount = it.userCount,
            )
        }
        // The total is a plain sum of prices with no multiplying by users. For example, prices 6
        // and 12 give 18.
        valueAddedState.update {
            it.copy(
                allCost = items.fold(0) { acc, item ->
                    acc + item.price
                },
                subscriptionList = items
            )
        }
    }
}
