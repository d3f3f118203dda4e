/*
 * Loads and saves per-type view settings (BasicDataViewConfig) through a BasicDataManager and logs
 * analytics clicks for three view toggles. The Int type selects the kind of basic data throughout,
 * and the values 1 to 5 are handled. saveViewConfig maps those same values to update event names,
 * which it posts on the EventBus to the group from AccountBookManager.getCurrentGroup(). The load
 * and save methods return a fresh LiveData per call and send failures to the inherited
 * errorLiveData. The three track methods only log and return nothing.
 */
package com.beltezo.biz.basicdatamanagement.viewmodel

import androidx.lifecycle.MutableLiveData

import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.ext.ioToMainObservable
import com.beltezo.ext.subscribeToLiveData

import unnamed.AccountBookManager
import unnamed.BasicDataManager
import unnamed.BasicDataViewConfig
import unnamed.ErrorMessage
import unnamed.EventTracker
import unnamed.EventBus

class SettingViewModel(private val repository: BasicDataManager) : BaseViewModel() {

    fun loadViewConfigs(type: Int): MutableLiveData<BasicDataViewConfig> {
        val viewConfig = MutableLiveData<BasicDataViewConfig>()
        // subscribeToLiveData routes the loaded config into viewConfig and failures into
        // errorLiveData. The type value is passed to the repository unchecked.
        repository.queryCategoryConfig(type)
                .ioToMainFlowable()
                .subscribeToLiveData(viewConfig, errorLiveData)
                .addTo(this)
        return viewConfig
    }

    fun saveViewConfig(type: Int, viewConfig: BasicDataViewConfig): MutableLiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        // doOnComplete is placed before the thread helper and runs only after the save succeeds.
        // The event is therefore posted before result is set to true, and a failed save posts
        // nothing.
        repository.saveCategoryConfig(type, viewConfig)
                .doOnComplete {
                    // Post the update event for this data type to the current group
                    val event = when (type) {
                        1 -> "updateCategory"
                        2 -> "updateAccount"
                        3 -> "updateProject"
                        4 -> "updateMember"
                        5 -> "updateCorporation"
                        else -> null
                    }
                    // Types outside 1 to 5 give null, so the save still completes and result
                    // becomes true, but nothing is posted. For example, type 3 posts
                    // "updateProject".
                    event?.let { EventBus.postToGroup(AccountBookManager.getCurrentGroup(), event) }
                }
                .ioToMainObservable()
                .subscribe({ result.value = true }, {
                    // On failure result is never set. The hard-coded fallback text is used only
                    // when ErrorMessage.fromThrowable returns null.
                    errorLiveData.value = ErrorMessage.fromThrowable(it) ?: "保存失败，请重试."
                })
                .addTo(this)
        return result
    }

    /**
     * Logs the event matching the showHierarchy value held in viewConfig at the time of the call.
     * A null config logs nothing.
     */
    fun trackHierarchyToggle(type: Int, viewConfig: BasicDataViewConfig?) {
        if (viewConfig == null) return

        // Only types 2 and 1 have hierarchy events, so types 3 to 5 and any other value log
        // nothing.
        when (type) {
            2 -> {
                if (viewConfig.showHierarchy) {
                    EventTracker.logClickEvent("账户_更多_视图_打开层级结构")
                } else {
                    EventTracker.logClickEvent("账户_更多_视图_关闭层级结构")
                }
            }

            1 -> {
                if (viewConfig.showHierarchy) {
                    EventTracker.logClickEvent("分类_更多_视图_显示层级结构")

                } else {
                    EventTracker.logClickEvent("分类_更多_视图_关闭层级结构")
                }
            }
        }
    }

    /**
     * Works like trackHierarchyToggle but reads sortByName. True logs the by-name event and false
     * logs the custom-order event.
     */
    fun trackSortModeToggle(type: Int, viewConfig: BasicDataViewConfig?) {
        if (viewConfig == null) return

        // All five types 1 to 5 are covered here, and any other value logs nothing.
        when (type) {
            2 -> {
                if (viewConfig.sortByName) {
                    EventTracker.logClickEvent("账户_更多_视图_按名称")
                } else {
                    EventTracker.logClickEvent("账户_更多_视图_自定义")
                }
            }

            1 -> {
                if (viewConfig.sortByName) {
                    EventTracker.logClickEvent("分类_更多_视图_按名称")
                } else {
                    EventTracker.logClickEvent("分类_更多_视图_自定义")
                }
            }

            3 -> {
                if (viewConfig.sortByName) {
                    EventTracker.logClickEvent("项目_更多_视图_按名称")
                } else {
                    EventTracker.logClickEvent("项目_更多_视图_自定义")
                }
            }

            4 -> {
                if (viewConfig.sortByName) {
                    EventTracker.logClickEvent("成员_更多_视图_按名称")
                } else {
                    EventTracker.logClickEvent("成员_更多_视图_自定义")
                }
            }

            5 -> {
                if (viewConfig.sortByName) {
                    EventTracker.logClickEvent("商家_更多_视图_按名称")
                } else {
                    EventTracker.logClickEvent("商家_更多_视图_自定义")
                }
            }
        }
    }

    /**
     * Mirrors trackSortModeToggle for showIcon. True logs the show-icon event and false the
     * hide-icon event for types 1 to 5. A null config or any other type logs nothing.
     */
    fun trackVisibilityIconToggle(type: Int, viewConfig: BasicDataViewConfig?) {
        if (viewConfig == null) return

        when (type) {
            2 -> {
                if (viewConfig.showIcon) {
                    EventTracker.logClickEvent("账户_更多_视图_打开显示图标")
                } else {
                    EventTracker.logClickEvent("账户_更多_视图_关闭显示图标")
                }
            }

            1 -> {
                if (viewConfig.showIcon) {
                    EventTracker.logClickEvent("分类_更多_视图_打开显示图标")
                } else {
                    EventTracker.logClickEvent("分类_更多_视图_关闭显示图标")
                }
            }

            3 -> {
                if (viewConfig.showIcon) {
                    EventTracker.logClickEvent("项目_更多_视图_打开显示图标")
                } else {
                    EventTracker.logClickEvent("项目_更多_视图_关闭显示图标")
                }
            }

            4 -> {
                if (viewConfig.showIcon) {
                    EventTracker.logClickEvent("成员_更多_视图_打开显示图标")
                } else {
                    EventTracker.logClickEvent("成员_更多_视图_关闭显示图标")
                }
            }

            5 -> {
                if (viewConfig.showIcon) {
                    EventTracker.logClickEvent("商家_更多_视图_打开显示图标")
                } else {
                    EventTracker.logClickEvent("商家_更多_视图_关闭显示图标")
                }
            }
        }
    }
}
