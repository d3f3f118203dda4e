/*
 * Holds the state for a bookkeeping-entry settings screen: the active trade page types, the entry
 * mode and the picker style. Active page types first come from the locally cached book config. A
 * network-only load of the same key then replaces them. Mode and picker style change on their
 * LiveData first and are persisted through the repository afterwards. Config uploads run outside
 * the ViewModel's scope, and their failures are ignored.
 */
package com.beltezo.cloud.ui.trans.customSetting

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.data.CommonCloudConfig
import com.beltezo.cloud.data.config.CloudTransSettingBean
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.cloud.repo.LoadMode
import com.beltezo.data.CloudConfigKeyLevel
import com.beltezo.cloud.ui.bookkeeping.entity.TransPageType
import com.beltezo.data.entity.BookUserEntity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.AddTransSettingRepository
import unnamed.CustomSettingUiState
import unnamed.TransSettingCloudConfig
import unnamed.WidgetManager

class CloudTransSettingVM(
    private val repository: AddTransSettingRepository = AddTransSettingRepository()
) : BaseViewModel() {

    var settingState = MutableStateFlow(CustomSettingUiState())
        private set

    /**
     * Filled synchronously at construction from the cached config, so the screen has a list before
     * any network load finishes.
     */
    val transPageTypes = MutableLiveData(queryActiveTransPageTypes())
    val transSettingBeans = MutableLiveData(repository.getOptionList())

    /**
     * Stays at flat mode until the observer started by queryTransSettingPickerStyle delivers the
     * stored style.
     */
    var pickerStyle = MutableLiveData(BookUserEntity.PickerPanelMode.PICKER_PANEL_FLAT_MODE.key) //选择器样式
        private set
    var transMode = MutableLiveData(BookUserEntity.AddTransMode.STANDARD.mode)
        private set

    fun isTradeTypeActive(tradeTypeStr: String): Boolean {
        return repository.isTradeTypeEnabled(tradeTypeStr)
    }

    fun getSettingBeans(key: String): List<CloudTransSettingBean>? {
        return repository.findCloudDataByKey(key)
    }

    /*
    获取云上交易类型配置
     */

    fun loadActiveTransTypeConfigList() {
        vmScopeLaunch {
            with(ConfigManager) {
                loadConfigObject(
                    loadConfig(
                        key = "addtrans.setting",
                        level = CloudConfigKeyLevel.BOOK,
                        mode = LoadMode.ONLY_NETWORK
                    ),
                    CommonCloudConfig::class.java,
                    TransSettingCloudConfig.cloudConfig
                )
                    .collect {
                        // Only the entry keyed "addtrans.setting.type" is used, and only its items
                        // with status 1. For example, items with statuses 1, 0 and 1 yield two
                        // page types. If that entry or its value is missing, the list becomes
                        // empty instead of keeping the previous one.
                        transPageTypes.value = it.data.firstOrNull { cloudConfig ->
                            cloudConfig.key == "addtrans.setting.type"
                        }?.value?.filter { item -> item.status == 1 }
                            ?.map { item -> TransPageType.findByTradeType(item.title) } ?: mutableListOf()
                    }
            }
        }
    }

    fun queryActiveTransPageTypes(): List<TransPageType> {
        val commonCloudConfig = with(ConfigManager) {
            parseConfig(
                getBookConfig("addtrans.setting"),
                CommonCloudConfig::class.java,
                TransSettingCloudConfig.cloudConfig
            )
        }
        // Uses the same filter as the network path, so cached and fresh configs produce the same
        // list.
        return commonCloudConfig.data.firstOrNull { item ->
            item.key == "addtrans.setting.type"
        }?.value?.filter {
            it.status == 1
        }?.map {
            TransPageType.findByTradeType(it.title)
        } ?: mutableListOf()
    }

    /*
    刷新记一笔配置
     */

    fun refreshSettings() {
        repository.refreshSettings()
    }

    /*
    获取记一笔样式
     */

    fun queryTransSettingMode() {
        vmScopeLaunch {
            // The LiveData value setter must run on the main thread, so this relies on the
            // callback arriving there.
            repository.observeTradeMode { mode ->
                transMode.value = mode
            }
        }
    }

    /*
    获取记一笔选择器样式
     */

    fun queryTransSettingPickerStyle() {
        vmScopeLaunch {
            repository.observePickerStyle { style ->
                pickerStyle.value = style
            }
        }
    }

    fun updateDefaultOpenPageSetting(configValue: String) {
        vmScopeLaunch {
            ConfigManager.setBookUserConfig(
                key = "bookkeeping.default_open_page",
                value = configValue
            )
        }
    }
    /*
    激活交易类型
     */

    suspend fun updateTradeTypeStatusToActive(tradeTypeStr: String) {
        // The reload launches its own coroutine, so this function returns before the refreshed
        // list arrives.
        repository.enableTradeType(tradeTypeStr)
        loadActiveTransTypeConfigList()
    }

    /*
    更新记一笔样式
     */

    fun updateTransSettingMode(mode: String) {
        // postValue updates the UI right away, and the save happens later in the coroutine. If
        // that save fails, the posted mode is not reverted.
        transMode.postValue(mode)
        vmScopeLaunch {
            repository.saveTradeMode(mode)
            // Starts only after saveTradeMode returns, so widget work begins once the mode has
            // been persisted.
            WidgetManager.getInstance().startAppWidgetWorkManger()
        }
    }

    /*
    更新记一笔选择器样式
     */

    fun updateTransSettingPickerStyle(style: String) {
        pickerStyle.postValue(style)
        vmScopeLaunch { repository.savePickerStyle(style) }
    }

    /**
     * Installed as the upload coroutine's exception handler. Its empty body swallows any exception
     * the upload throws.
     */
    private class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // 上传失败时忽略异常
        }
    }


    fun uploadTransSettingConfig(configBean: CommonCloudConfig) {
        // GlobalScope lets the upload outlive this ViewModel, and Dispatchers.IO keeps it off the
        // main thread.
        GlobalScope.launch(CoroutineErrorHandler() + Dispatchers.IO) {
            repository.saveConfig(configBean)
        }
    }
}
