/*
 * Turns a scene key into content for a notification-permission dialog and publishes it through a
 * state flow. loadDialog observes the user config entry for the key and asks ConfigManager to load
 * it as a DialogUiState, passing along the hard-coded text from buildDialog. Every emitted value
 * is written into dialogState. Failures go to a second lambda, which logs them.
 */
package com.beltezo.cloud.ui.widget.dialog

import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.cloud.ui.widget.dialog.OperateDialogEntity.SceneID
import unnamed.DialogUiState
import unnamed.LogHelper
import unnamed.StateFlowUtils

class OperateDialogVM : BaseViewModel() {

    /**
     * Null until the first loaded value arrives, and after that it holds the latest emitted
     * DialogUiState.
     */
    val dialogState = StateFlowUtils.mutableOf<DialogUiState?>(null)

    /**
     * Matches the key exactly against SceneID values. FEEDBACK has no branch, so it and any
     * unmatched key get a DialogUiState built from its default arguments.
     */
    private fun buildDialog(sceneID: String): DialogUiState =
        when (sceneID) {
            SceneID.BANANA.value -> {
                DialogUiState(
                    innerHeaderImgUrl = "",
                    title = "开启通知权限",
                    content = "开启后，会为您推送登陆提醒，以免您错过登陆奖励的香蕉贝",
                )
            }

            SceneID.BUDGET.value -> {
                DialogUiState(
                    innerHeaderImgUrl = "",
                    title = "开启推送通知",
                    content = "您需要开启通知权限，才能接收预算超支预警消息",
                )
            }

            SceneID.TEMPLATE.value -> {
                DialogUiState(
                    innerHeaderImgUrl = "",
                    title = "请开启消息通知",
                    content = "开启通知权限，您设置的模板记账才能准时通知您",
                )
            }

            SceneID.ADD_TRANS_REMIND.value -> {
                DialogUiState(
                    innerHeaderImgUrl = "",
                    title = "请开启推送通知",
                    content = "开启通知权限后，您设置的记账提醒才能正常生效",
                )
            }

            SceneID.DATA_TRANS_EXPORT.value -> {
                DialogUiState(
                    innerHeaderImgUrl = "",
                    title = "开启通知权限",
                    content = "开启通知后，第一时间收到流水导出进度提醒，方便您及时查看下载",
                )
            }

            else -> DialogUiState()
        }

    fun loadDialog(sceneID: String) {
        vmLaunchOnError({
            ConfigManager.loadConfigObject(
                ConfigManager.observeUserConfig(configKey = sceneID),
                DialogUiState::class.java,
                buildDialog(sceneID),
            ).collect {
                // Each emission overwrites the previous state, so a later emission replaces the
                // dialog content while collection runs.
                dialogState.value = it
            }
        }, {
            // Receives the failure as it and logs it under this dialog's tag, which leaves
            // dialogState at whatever value it last held.
            LogHelper.logCaught("神象云账本", "suicloud", "OperateNotificationDialog", it)
        })
    }
}
