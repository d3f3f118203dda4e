/*
 * Loads a transaction-card display config for the current book from the preference API, decodes it
 * from JSON and exposes it through uiState along with a list of toggle rows built from it.
 * loadConfig must run first: it stores the loaded config as originalConfig, which
 * hasUnsavedChanges compares against the current state. updateConfig flips one flag, saves the
 * whole config as JSON through ConfigManager and, only when that save succeeds, updates the config
 * and the matching row and logs a click event. Both paths use bookId and the same preference key.
 */
package com.beltezo.cloud.ui.supertrans.customstyle

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.PreferenceConfigApi
import com.beltezo.cloud.manager.ConfigManager
import com.pritaro.ui.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import unnamed.AccountBookUtils
import unnamed.BaseApplication
import unnamed.ErrorMessage
import unnamed.EventTracker
import unnamed.JsonUtils
import unnamed.LogHelper
import unnamed.NetworkUtils
import unnamed.TransItemCardConfig

class CloudTransCustomStyleVM : BaseViewModel() {

    private val configApi by lazy {
        PreferenceConfigApi.getApi()
    }

    val uiState: MutableStateFlow<UiState> = MutableStateFlow(UiState())

    /**
     * Only loadConfig assigns this. After a successful updateConfig it differs from uiState's
     * config until the next load.
     */
    private var originalConfig = TransItemCardConfig()

    /**
     * Read once when the view model is built. Callers can reassign it before loadConfig or
     * updateConfig.
     */
    var bookId: String = AccountBookUtils.getCurrentBookName()

    /**
     * Relies on TransItemCardConfig's equality, so a value-equal config counts as unchanged.
     */
    fun hasUnsavedChanges(): Boolean {
        return originalConfig != uiState.value.config
    }

    fun loadConfig() {
        vmLaunchOnError({
            flow {
                val response = configApi.getConfig(
                    bookId = bookId,
                    keys = listOf("SuperTransaction.setting.cellPresentation")
                )
                // Takes the first entry whose key matches. A null body, null data or no match
                // emits null.
                emit(response.body()?.data?.firstOrNull {
                    it.key == "SuperTransaction.setting.cellPresentation"
                }?.value)
            }.flowOn(Dispatchers.IO)
                .map {
                    // A null or empty value gives the default config instead of being parsed.
                    if (it.isNullOrEmpty()) {
                        TransItemCardConfig()
                    } else {
                        JsonUtils.fromJsonClass(TransItemCardConfig::class.java, it)
                    }
                }.catch { throwable ->
                    LogHelper.logException("", "suicloud", "CloudTransCustomStyleVM", "自定义样式配置加载失败", throwable)
                    // Any failure in the fetch or the parse falls back to the default config, so
                    // the screen still gets rows.
                    emit(TransItemCardConfig())
                }.collect { config ->
                    originalConfig = config
                    // Replaces the whole state, including a fresh items list built from the loaded
                    // config.
                    uiState.update {
                        UiState(
                            config = config,
                            items = buildItems(config)
                        )
                    }
                }
        }, onError = {
            LogHelper.logException("", "suicloud", "CloudTransCustomStyleVM", "loadConfig", it)
        })
    }

    fun updateConfig(key: String, index: Int, check: Boolean) {
        // Checked before launching. When offline, only an error message is posted and the state is
        // left as it is.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.application)) {
            errorLiveData.value = "暂无网络连接，请打开网络后再试！"
            return
        }

        vmLaunchOnError({
            uiState.update { state ->
                // Out-of-range indices and unknown keys leave the state unchanged
                if (index !in state.items.indices) return@update state

                // The data class copy is shallow, so newState shares the same items list as state,
                // and the row edit below changes that shared list.
                val newState = state.copy()
                // Each known key maps to one string flag stored as "1" or "0". For example,
                // "showMerchant" with check true sets showMerchant to "1".
                val newConfig = when (key) {
                    "showMemo" -> {
                        newState.config.copy(showMemo = if (check) "1" else "0")
                    }
                    "showModifier" -> {
                        newState.config.copy(showModifier = if (check) "1" else "0")
                    }
                    "showAccount" -> {
                        newState.config.copy(showAccount = if (check) "1" else "0")
                    }
                    "showMember" -> {
                        newState.config.copy(showMember = if (check) "1" else "0")
                    }
                    "showMerchant" -> {
                        newState.config.copy(showMerchant = if (check) "1" else "0")
                    }
                    "showProject" -> {
                        newState.config.copy(showProject = if (check) "1" else "0")
                    }
                    "showTransactionTime" -> {
                        newState.config.copy(showTransactionTime = if (check) "1" else "0")
                    }
                    else -> return@update state
                }

                // The save runs inside the update lambda. MutableStateFlow.update can run the
                // lambda more than once if the value changes at the same time.
                val success = ConfigManager.setBookUserConfig(
                    bookId = bookId,
                    key = "SuperTransaction.setting.cellPresentation",
                    value = JsonUtils.toJsonString(newConfig)
                )
                if (success) {
                    newState.config = newConfig
                    // The row is chosen by index alone, so callers pass the position of the row
                    // whose key they also pass.
                    newState.items[index] = newState.items[index].copy(check = check)
                    trackCellToggle(key, check)
                } else {
                    // On failure the state returned keeps its old config, and the message says
                    // enabling or disabling failed, depending on check.
                    errorLiveData.value = "${if (check) "开启" else "关闭"}失败"
                }
                newState
            }
        }, onError = {
            LogHelper.logException("", "suicloud", "CloudTransCustomStyleVM", "loadConfig", it)
            errorLiveData.value = ErrorMessage.getMessage(it) ?: ("${if (check) "开启" else "关闭"}失败")
        })
    }

    /**
     * Builds the event name from the row label and an on/off word. For example, showMemo with
     * check true gives "流水自定义页_备注_开启". An unknown key logs nothing.
     */
    private fun trackCellToggle(key: String, check: Boolean) {
        val name = when (key) {
            "showMemo" -> "备注"
            "showModifier" -> "记账人"
            "showAccount" -> "账户"
            "showMember" -> "成员"
            "showMerchant" -> "商家"
            "showProject" -> "项目"
            "showTransactionTime" -> "时刻"
            else -> return
        }
        val onOff = if (check) "开启" else "关闭"
        EventTracker.logClickEvent("流水自定义页_${name}_${onOff}")
    }

    /**
     * The order here fixes the indices that updateConfig receives: showMemo is 0 and
     * showTransactionTime is 6. Keys must match the branches in updateConfig.
     */
    private fun buildItems(config: TransItemCardConfig) = mutableStateListOf(
        CustomStyleConfig(
            key = "showMemo",
            icon = R.drawable.memo,
            name = "备注",
            check = config.isShowMemo()
        ),
        CustomStyleConfig(
            key = "showModifier",
            icon = R.drawable.book_setting,
            name = "记账人",
            remark = "仅当账本有多成员时展示",
            check = config.isShowModifier(),
        ),
        CustomStyleConfig(
            key = "showAccount",
            icon = R.drawable.credit_card,
            name = "账户",
            check = config.isShowAccount()
        ),
        CustomStyleConfig(
            key = "showMember",
            icon = R.drawable.user,
            name = "成员",
            check = config.isShowMember()
        ),
        CustomStyleConfig(
            key = "showMerchant",
            icon = R.drawable.shop,
            name = "商家",
            check = config.isShowMerchant()
        ),
        CustomStyleConfig(
            key = "showProject",
            icon = R.drawable.star_square,
            name = "项目",
            check = config.isShowProject()
        ),
        CustomStyleConfig(
            key = "showTransactionTime",
            icon = R.drawable.time,
            name = "时刻",
            check = config.isShowTransactionTime()
        ),
    )

    /**
     * One toggle row. key links it to a config flag, and remark is empty unless given.
     */
    data class CustomStyleConfig(
        val key: String,
        val icon: Int,
        val name: String,
        val remark: String = "",
        val check: Boolean
    )

    /**
     * config is a var so updateConfig can set it on the copied state after a successful save.
     */
    data class UiState(
        var config: TransItemCardConfig = TransItemCardConfig(),
        val items: SnapshotStateList<CustomStyleConfig> = mutableStateListOf(),
    )

    companion object {}
}
