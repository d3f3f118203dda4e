/*
 * Pages recycle-bin transactions from YunTransApi, turns each into a RecycleItem and publishes the
 * accumulated list through transListLive; it also restores single entries. trashList accumulates
 * pages, and offset is set to trashList.size before each further page. requestDone holds the
 * server's more-pages flag, and pendingLoad lets loadMore start a request only after the previous
 * one has finished. refreshData and reloadFromStart clear the list and offset before loading.
 * checkNetwork gates every request on connectivity and a signed-in account.
 */
package com.beltezo.cloud.ui.recycler

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.ui.recycler.TransRecycleBinAdapter.RecycleItem
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.AccountManager
import unnamed.BaseApplication
import unnamed.ErrorMessage
import unnamed.EventBus as EventNotifier
import unnamed.NetworkUtils

class TransRecycleBinVM : BaseViewModel() {
    // pageState 1: 没有登录, 2: 加载失败
    val pageState = MutableLiveData<Int>()
    val refreshFinished = MutableLiveData<Boolean>()
    val api: YunTransApi by lazy { YunTransApi.getApi() }
    val transListLive = MutableLiveData<List<RecycleItem>>()
    private val trashList = mutableListOf<RecycleItem>()
    /**
     * Groups thousands and keeps two decimals, e.g. 1234.5 becomes "1,234.50" and 0 becomes
     * "0.00".
     */
    private val amountFormat = DecimalFormat("###,##0.00")
    // 服务端还有下一页数据
    private var requestDone = false
    // 还未提示过已经没有更多了
    private var hasMore = true
    // 上次加载已结束，可以加载下一页
    private var pendingLoad = false
    // 当前页的偏移量
    private var offset = 0


    /**
     * Connectivity is checked first, so a signed-out user who is offline sees only the network
     * message and pageState is left unchanged.
     */
    private fun checkNetwork(): Boolean {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.application)) {
            errorLiveData.value = "网络异常，请检测网络"
            return false
        }
        if (!AccountManager.hasUserAccount()) {
            pageState.value = 1
            return false
        }
        return true
    }

    /**
     * Builds a new formatter per call with the default locale and time zone; the timestamp is
     * taken as milliseconds since the epoch.
     */
    private fun formatTime(timestamp: Long): String {
        return SimpleDateFormat("yyyy年 MM月dd日 HH:mm").format(Date(timestamp))
    }

    /**
     * Unlike reloadFromStart, this keeps hasMore as it is, so an end-of-list hint already shown is
     * not shown again.
     */
    fun refreshData() {
        trashList.clear()
        offset = 0
        loadData(true)
    }
    fun loadData(showMessage: Boolean = false, refreshEvent: Boolean = false) {
        // Returning here skips the finally block, so pendingLoad is set here as well, and a refresh
        // is reported as failed.
        if (!checkNetwork()) {
            pendingLoad = true
            if (refreshEvent) refreshFinished.value = false
            return
        }
        if (showMessage) messageLiveData.value = "正在加载.."
        // The third block runs after success or failure and re-enables loadMore by setting
        // pendingLoad.
        vmLaunchWithFinally({
            val resp = api.queryTrashTrans(offset, PAGE_SIZE)
            // requestDone takes the server's more-pages flag; false makes the next loadMore show
            // the end message instead of requesting.
            requestDone = resp.trashTransPage.hasMore
            for (item in resp.trashTransList) {
                trashList.add(RecycleItem(id = item.id, deleteTime = formatTime(item.deleteTime), creatorHeadUrl = item.transCreator.picUrl, nickname = item.transCreator.nickname, title = item.category.name, iconUrl = item.category.iconUrl, money = amountFormat.format(item.amount), remark = item.remark, transTime = formatTime(item.transCreator.transactionTime), type = item.type, rawData = item))
            }
            transListLive.value = trashList
            if (refreshEvent) refreshFinished.value = true
        }, {
            // A pull-to-refresh failure only reports false on refreshFinished, without changing
            // pageState or posting an error.
            if (refreshEvent) {
                refreshFinished.value = false
            } else {
                pageState.value = 2
                errorLiveData.value = ErrorMessage.from(it) ?: "加载失败"
            }
        }, {
            pendingLoad = true
            messageLiveData.value = ""
        })
    }

    /**
     * Both checks run independently. When the last page said no more, the first call shows the
     * hint once and clearing hasMore stops repeats. Otherwise, with 100 items loaded and the
     * previous load finished, offset becomes 100 and the next 100 are requested.
     */
    fun loadMore() {
        if (!requestDone && hasMore) {
            hasMore = false
            errorLiveData.value = "已经没有更多了"
        }
        if (requestDone && pendingLoad) {
            // Cleared before loading so repeated scroll callbacks cannot start a second request
            // until the finally block sets it again.
            pendingLoad = false
            offset = trashList.size
            loadData()
        }
    }


    /**
     * On success, removes every list entry with the same id, republishes the list and posts
     * "trans_recovery_action" through EventNotifier; a response that is not recovered leaves the
     * list untouched.
     */
    fun recoverTrans(item: RecycleItem) {
        if (!checkNetwork()) {
            return
        }
        messageLiveData.value = "正在恢复流水.."
        vmLaunchWithFinally({
            val resp = api.recoveryTrashTrans(item.id.toString())
            if (resp.isRecovered()) {
                errorLiveData.value = "流水恢复成功"
                trashList.removeAll {
                    it.id == item.id
                }
                transListLive.value = trashList
                EventNotifier.post("trans_recovery_action")
            } else {
                errorLiveData.value = "流水恢复失败"
            }
        }, {
            errorLiveData.value = ErrorMessage.from(it) ?: "流水恢复失败"
        }, {
            messageLiveData.value = ""
        })
    }

    fun reloadFromStart() {
        hasMore = true
        trashList.clear()
        offset = 0
        loadData(refreshEvent = true)
    }

    companion object {
        /**
         * Only the requested page limit; offset advances by the number of items actually received.
         */
        private const val PAGE_SIZE = 100
    }
}
