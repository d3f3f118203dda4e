/*
 * Drives the cloud book home board: loadData collects the card list from CloudHomeFlowRepository,
 * gives any forum card a CompositeDisposable2 passed to addDisposable, appends a TypeThreeItem to
 * non-empty lists and publishes the result in boardItems. Pull refreshes report through
 * refreshing, and failures go to errorLiveData. refreshMainTopBoard and updateTopBoard patch the
 * type 7 card in place and post its index to refreshPosition, so they only act once boardItems
 * holds that card.
 */
package com.beltezo.biz.cloudbook.main

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.base.mvvm.EventLiveData
import com.beltezo.biz.main.v12.bottomboard.config.CloudHomeFlowRepository
import com.beltezo.biz.main.v12.bottomboard.data.ForumCardData
import com.beltezo.cloud.data.PanelConfig
import com.beltezo.cloud.manager.CloudBookConfigManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import unnamed.BaseCard
import unnamed.CompositeDisposable2
import unnamed.ErrorMessage
import unnamed.LogHelper
import unnamed.PanelCard
import unnamed.TypeThreeItem

@StabilityInferred(parameters = 0)
class CloudMainVM : BaseViewModel() {

    companion object

    private val repository = CloudHomeFlowRepository()

    /**
     * Set before launching and cleared once the flow completes, which also happens when catch
     * absorbs an error.
     */
    private var loading = false

    val boardItems: MutableLiveData<List<BaseCard>> = vmLiveData()
    val refreshing = EventLiveData<Boolean>()
    val refreshPosition = EventLiveData<Int>()

    /**
     * Returns -1 both when no card matches and when boardItems has no value yet.
     */
    fun indexOfType(type: Int): Int {
        return boardItems.value?.indexOfFirst { it.cardType == type } ?: -1
    }

    fun loadData(pullRefresh: Boolean = false) {
        // Loads are not reentrant. The flag is cleared only after collection finishes, so a call
        // made while a load is running is dropped; a dropped pull refresh still ends its spinner,
        // as the running load brings the new board.
        if (loading) {
            if (pullRefresh) {
                refreshing.value = true
            }
            return
        }

        loading = true
        vmLaunchOnError({
            if (!pullRefresh) {
                messageLiveData.value = "正在加载"
            }

            repository.getCloudHomeBoard()
                .map { list ->
                    // 论坛卡片的订阅容器交给 ViewModel 统一管理
                    val forumCardData = list.find { it is ForumCardData }
                    forumCardData?.let {
                        val compositeDisposable = CompositeDisposable2()
                        addDisposable(compositeDisposable)
                        (it as? ForumCardData)?.cardInfo = compositeDisposable
                    }
                    // Three cards become four with the TypeThreeItem last, while an empty list
                    // passes through unchanged so the collector can see it is empty.
                    if (list.isNotEmpty()) {
                        val newList = ArrayList(list)
                        newList.add(TypeThreeItem())
                        newList
                    } else {
                        list
                    }
                }
                .catch {
                    // A failed pull refresh keeps the current board and only stops the spinner; a
                    // failed first load clears the board and sets closeEvent true.
                    if (pullRefresh) {
                        refreshing.value = false
                    } else {
                        boardItems.value = ArrayList()
                        closeEvent.value = true
                    }
                    errorLiveData.value = ErrorMessage.messageOf(it) ?: "加载失败"
                }
                .collect {
                    if (pullRefresh) {
                        refreshing.value = true
                    }

                    // An empty result sets closeEvent false and is still published.
                    if (it.isEmpty()) {
                        closeEvent.value = false
                    }
                    boardItems.value = it
                }

            loading = false
        }, { throwable ->
            if (throwable !is CancellationException) {
                LogHelper.logCaught("神象云账本", "MyMoney", "CloudMainVM", throwable)
            }
        })
    }

    fun refreshMainTopBoard() {
        // 7 为顶部看板卡片的类型
        val hasTopBoard = boardItems.value?.indexOfFirst {
            it.cardType == 7
        }?.let { it >= 0 } ?: false
        if (!hasTopBoard) {
            return
        }

        scopeLaunch {
            // A null config leaves the card unchanged.
            val panelConfig = CloudBookConfigManager.getMainTopBoardConfig(false)
            panelConfig?.let { updateTopBoard(it) }
        }
    }

    fun updateTopBoard(config: PanelConfig) {
        // Looks the card up again because the board can be replaced while the config loads.
        val index = indexOfType(7)
        if (index >= 0) {
            val item = boardItems.value?.get(index)
            val card = item as? PanelCard ?: return
            // Mutates the card object rather than the list, so boardItems keeps the same value and
            // only refreshPosition tells observers which index to redraw.
            card.panelConfig = config
            refreshPosition.value = index
        }
    }

}
