/*
 * Drives the robot detail screen. handleIntent passes each intent to reduce, which logs events,
 * opens screens or launches API calls, and returns the model that handleIntent stores in state.
 * Only InitRobotDetail changes the model directly. Robot actions change it later, when their
 * coroutines call loadRobotDetail. That call fetches trial, discount and detail data, attaches
 * icon painters to jobs, and publishes the result with a compare-and-set.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot

import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.R
import com.beltezo.cloud.api.RobotApi
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.data.PremiumFeature
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.domain.CacheRepositoryHelper
import com.beltezo.cloud.ui.robot.model.RobotUseStatusEnum
import com.ixterio.compose.util.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import unnamed.BookKeepingNavigator
import unnamed.EventTracker2.logClickWithExtra
import unnamed.EventTracker2.logViewWithExtra
import unnamed.RobotDetail
import unnamed.RobotDetailModel
import unnamed.UiState2

class RobotDetailViewModel : BaseViewModel() {
    private val yunRobotApi: RobotApi by lazy { RobotApi.getRobotApi() }
    private val yunRoleApi: YunRoleApi by lazy { YunRoleApi.getApi() }
    val dataApi: YunMetaDataApi by lazy { YunMetaDataApi.getApi() }

    /**
     * robotUserId is set by InitRobotDetail, and every API action reads it from the model.
     */
    val state = MutableStateFlow(RobotDetailModel(isLoading = true, robotUserId = "", robotDetail = null, calculatePremiumFeature = null))

    fun handleIntent(intent: RobotDetailIntent) {
        val old = state.value
        // Coroutines launched by reduce capture old, so their API calls use the robot id present
        // when the intent arrived.
        val new = reduce(old, intent)
        state.value = new
    }

    /**
     * Builds the event extra as a JSON object string. If the status enum value is S and
     * nextCustomContent is "content":"x", the result is {"robot_status":"S", "content":"x"}. With
     * empty content, only robot_status appears.
     */
    fun buildStatusPayload(model: RobotDetailModel, nextCustomContent: String = ""): String {
        return "{\"robot_status\":\"${
            RobotUseStatusEnum.
            findByStatus(model.robotDetail?.robotUseStatus).value}\"${if (nextCustomContent.isEmpty()) "" else ", $nextCustomContent"}}"
    }
    private fun reduce(model: RobotDetailModel, intent: RobotDetailIntent): RobotDetailModel {
        return when (intent) {
            is RobotDetailIntent.InitRobotDetail -> model.copy(robotUserId = intent.robotUserId, robotDetail = intent.robotDetail)

            is RobotDetailIntent.RobotStartService -> {
                logClickWithExtra("机器人启用浮层_启动机器人", buildStatusPayload(model, """"content":"${intent.robotCostContent}""""))
                startUpRobot(model) {
                    logViewWithExtra(String.format("机器人启动结果浮层_%s_浏览", "启用成功"), buildStatusPayload(model, ""))
                    intent.onSucceed()
                }
                // The model is returned unchanged; any change comes later through loadRobotDetail.
                model
            }

            is RobotDetailIntent.RobotAddJob -> {
                logClickWithExtra("机器人详情页_添加任务", buildStatusPayload(model, """"current_job_number":"${model.robotDetail?.currentJobNumber}""""))
                BookKeepingNavigator.openTransactionEditor(
                    intent.context,
                    tradeType = TradeType.TEMPLATE.value,
                    isFromAddRobotJob = true,
                )
                model
            }

            is RobotDetailIntent.RobotDeleteJob -> {
                logClickWithExtra("机器人移除任务确认弹窗_确认", buildStatusPayload(model, ""))
                deleteRobotJob(model, intent.jobId)
                model
            }

            is RobotDetailIntent.Pause -> model

            is RobotDetailIntent.Start -> {
                logClickWithExtra("机器人详情页_任务列表_更多_移除", buildStatusPayload(model, ""))
                logViewWithExtra("机器人移除任务确认弹窗_浏览", buildStatusPayload(model, ""))
                model
            }

            is RobotDetailIntent.Retry -> {
                logViewWithExtra("机器人启用浮层_浏览", buildStatusPayload(model, ""))
                model
            }

            is RobotDetailIntent.Refresh -> {
                // Refresh maps to a shutdown call followed by a detail reload, not to a plain
                // reload.
                shutdownRobot(model)
                model
            }

            is RobotDetailIntent.Reset -> {
                logClickWithExtra("机器人删除浮层_确认删除", buildStatusPayload(model, ""))

                // Unlike the other robot actions, deletion triggers no detail reload.
                deleteRobot(model)
                model
            }

            is RobotDetailIntent.Stop -> {
                logClickWithExtra("机器人详情页_删除", buildStatusPayload(model, ""))
                logViewWithExtra("机器人删除浮层_浏览", buildStatusPayload(model, ""))
                model
            }

            is RobotDetailIntent.RobotCheckRecord -> {
                RobotRunningRecordActivity.startWithRobotUserId(intent.context, model.robotUserId)
                model
            }

            RobotDetailIntent.Dismiss -> model
        }
    }

    private fun shutdownRobot(model: RobotDetailModel) {
        vmScopeLaunch {
            yunRobotApi.shutdownRobot(model.robotUserId)
            loadRobotDetail()
        }
    }

    private fun deleteRobot(model: RobotDetailModel) {
        vmScopeLaunch {
            yunRobotApi.deleteRobot(model.robotUserId)
        }
    }

    private fun deleteRobotJob(model: RobotDetailModel, jobId: String) {
        vmScopeLaunch {
            yunRobotApi.deleteRobotJob(model.robotUserId, jobId)
            loadRobotDetail()
        }
    }

    private fun startUpRobot(model: RobotDetailModel, onSucceed: () -> Unit) {
        vmScopeLaunch {
            yunRobotApi.startupRobot(model.robotUserId)
            // onSucceed runs as soon as startupRobot returns and before the reload. If
            // startupRobot throws, neither onSucceed nor the reload runs.
            onSucceed()
            loadRobotDetail()
        }
    }

    fun loadRobotDetail(onError: () -> Unit = {}, onSucceed: (RobotDetail) -> Unit = {}) {
        vmScopeLaunch(onError = { onError() }) {
            // Recompute from the latest state until it is stored without a concurrent change
            while (true) {
                // prev is the snapshot the compare-and-set checks. If state is replaced during the
                // network calls, the set fails and every request below repeats with the newer
                // snapshot. Because updated is copied from prev, a newer robotUserId is never
                // overwritten by a stale one.
                val prev = state.value
                val robotCalculatePremiumFeature = yunRobotApi.robotConsumptionTrial(prev.robotUserId)
                // Discount info is requested only when the trial reports an active combo;
                // otherwise the stored discountInfo becomes null.
                val discountInfo = if (robotCalculatePremiumFeature.comboInfo?.isComboActive == true) {
                    yunRoleApi.getDiscountInfo(PremiumFeature.ROBOT_DEFAULT.code)
                } else {
                    null
                }
                val robotDetail = yunRobotApi.loadRobotDetail(prev.robotUserId)

                // Painters are set on this robotDetail's job objects, and collection finishes
                // before updated is built. Each list the icon flow delivers reassigns them, so the
                // last list wins.
                loadRobotJobIcon { categoryIconList ->
                    robotDetail.jobList?.forEach {
                            // A job whose name contains the transfer title uses a bundled drawable
                            // instead of a category icon.
                            if (it.jobName?.contains(TradeType.TRANSFER.title) == true) {
                                it.jobImgPainter = {
                                    painterResource(id = com.beltezo.trans.R.drawable.liu_shui_zhuanzhang_v12)
                                }
                            } else {
                                it.jobImgPainter = {
                                    ImageLoader.loadImagePaint(
                                        categoryIconList.firstOrNull { pair -> pair.first == it.jobImgUrl }?.second,
                                        error = R.drawable.logo_robot_job,
                                        scale = ContentScale.Crop,
                                    )
                                }
                            }
                        }
                }
                val updated = prev.copy(isLoading = false, robotDetail = robotDetail, discountInfo = discountInfo, calculatePremiumFeature = robotCalculatePremiumFeature)
                // onSucceed runs on every attempt, including attempts whose compare-and-set then
                // fails.
                onSucceed(robotDetail)
                if (state.compareAndSet(prev, updated)) return@vmScopeLaunch
            }
        }
    }

    private suspend fun loadRobotJobIcon(setupIcon: (List<Pair<String, String>>) -> Unit) {
        // The same key serves the cache read here and saveCallResult inside CategoryIconSource.
        val key = CacheRepositoryHelper.buildKey("categories/all")
        CategoryIconSource(
            loadFromCache = { it.getCache().getByType<UiState2.Success<List<Pair<String, String>>>>(key, CategoryIconTypeToken().type) },
            key,
            Dispatchers.IO,
            model = this@RobotDetailViewModel,
        ).result.catch { setupIcon(emptyList()) }
            .collect(IconListCollector(setupIcon))
    }
}
