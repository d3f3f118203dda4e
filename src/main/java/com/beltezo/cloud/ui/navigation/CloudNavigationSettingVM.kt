/*
 * Holds the state for configuring home navigation: the top board picture URL, the stored
 * HomePageNavConfig and the entrances that are not yet placed in it. loadNavConfig collects config
 * objects from CloudBookConfigManager under "main.nav_config". Each emission updates navConfig and
 * then recomputes navItems from allEntrances, minus every id used in the top or bottom list.
 * saveConfig writes a config back as JSON under the same key. Every coroutine logs its failure and
 * puts the exception message, or an empty string, on errorLiveData.
 */
package com.beltezo.cloud.ui.navigation

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.book.preference.FunctionEntranceConfig
import com.beltezo.cloud.data.PanelConfig
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.repo.CloudBookConfigRepository
import unnamed.FunctionEntranceItem
import unnamed.HomePageNavConfig
import unnamed.JsonUtils3
import unnamed.LogHelper

class CloudNavigationSettingVM : BaseViewModel() {
    val topBoardName = MutableLiveData<String>()
    val navItems = MutableLiveData<List<FunctionEntranceItem>>()
    val navConfig = MutableLiveData<HomePageNavConfig>()


    /**
     * Builds a new list of the eight fixed entrances on every read. buildAvailableItems keeps this
     * order, because filter preserves order.
     */
    val allEntrances: List<FunctionEntranceItem>
        get() {
            val result = java.util.ArrayList<FunctionEntranceItem>()
            result.add(FunctionEntranceConfig.budgetEntry)
            result.add(FunctionEntranceConfig.accountEntry)
            result.add(FunctionEntranceConfig.projectEntry)
            result.add(FunctionEntranceConfig.corporationEntry)
            result.add(FunctionEntranceConfig.memberEntry)
            result.add(FunctionEntranceConfig.transListEntry)
            result.add(FunctionEntranceConfig.reportEntry)
            result.add(FunctionEntranceConfig.loanCenterEntry)
            return result
        }

    fun getTopBoardConfig() {
        vmLaunchOnError({
            val config: PanelConfig? =
                CloudBookConfigManager.getMainTopBoardConfig()
            // A null config or a null picUrl both give an empty string, so observers never get
            // null here.
            topBoardName.value = config?.picUrl ?: ""
        }, { e: Throwable ->
            LogHelper.LogCaught("神象云账本", "suicloud", "CloudNavigationSettingVM", e)
            errorLiveData.value = e.message ?: ""
        })
    }

    fun loadNavConfig() {
        vmLaunchOnError({
            // Passed to loadConfigObject as the default value alongside the key and type.
            var defaultValue: HomePageNavConfig = CloudBookConfigRepository.createEntranceConfig()

            CloudBookConfigManager
                .loadConfigObject(
                    "main.nav_config",
                    HomePageNavConfig::class.java,
                    defaultValue
                )
                .collect {
                    defaultValue = it
                    navConfig.value = it
                    // Must run after navConfig is assigned, because buildAvailableItems reads
                    // navConfig.value.
                    buildAvailableItems()
                }
        }, { e: Throwable ->
            LogHelper.LogCaught("神象云账本", "suicloud", "CloudNavigationSettingVM", e)
            errorLiveData.value = e.message ?: ""
        })
    }

    fun saveConfig(homePageNavConfig: HomePageNavConfig) {
        vmLaunchOnError({
            // Uses the same key that loadNavConfig reads, so the two stay in step.
            CloudBookConfigManager.setConfig(
                "main.nav_config",
                JsonUtils3.toJsonString(homePageNavConfig)
            )
        }, { e: Throwable ->
            LogHelper.LogCaught("神象云账本", "suicloud", "CloudNavigationSettingVM", e)
            errorLiveData.value = e.message ?: ""
        })
    }

    private fun buildAvailableItems() {
        // Does nothing until a config has been loaded.
        val config = navConfig.value ?: return

        // 提取已占用的 id
        val barIds: MutableList<Int> = mutableListOf()
        val homeIds: MutableList<Int> = mutableListOf()
        for (barItem in config.topNavList) {
            barIds.add(barItem.id)
        }
        for (homeItem in config.bottomNavList) {
            homeIds.add(homeItem.id)
        }

        // 从全部功能中筛出未占用的
        val allItems: Iterable<FunctionEntranceItem> = allEntrances
        // Example: if the top list holds the ids of the budget and account entries and the bottom
        // list holds the report entry's id, all distinct, the other five entrances remain in
        // allEntrances order.
        val available = allItems.filter { entranceItem ->
            !barIds.contains(entranceItem.id) && !homeIds.contains(entranceItem.id)
        }

        navItems.value = available
    }

    companion object {}
}
