/*
 * A view model for the account book screen that deletes or leaves cloud books, upgrades a book and
 * fetches an operations notice. Each action sets messageLiveData to a progress text and runs its
 * network calls inside vmLaunchOnError. On failure it writes ErrorMessage.fromThrowable's text to
 * errorLiveData, or a fixed fallback when that is null. Upgrading starts a migration, then polls
 * until it finishes and on success announces the new book. queryOperationInfo publishes the notice
 * text through operationInfo.
 */
package com.beltezo.biz.home.books.accountbook

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.model.AccountBookVo
import kotlinx.coroutines.delay
import org.json.JSONObject
import unnamed.AccountBookManager
import unnamed.AccountBookService
import unnamed.AppWidgetWorkerHelper
import unnamed.DispatcherProvider
import unnamed.ErrorMessage
import unnamed.EventBus as EventNotifier
import unnamed.EventTracker6
import unnamed.OperationApi
import unnamed.StateFlowUtils
import unnamed.ToastUtils
import unnamed.migrateBook
import kotlinx.coroutines.withContext

class AccBookVM : BaseViewModel() {

    var loading = MutableLiveData<Boolean>()
    /**
     * Built on first access, which is the first queryOperationInfo call.
     */
    private val operationApi by lazy {
        OperationApi.getInstance()
    }

    /**
     * 运营接口返回的信息
     */
    val operationInfo = StateFlowUtils.mutableOf("")


    /**
     * 删除SuiteID为传入的accountBookId的云账本
     */
    fun deleteCloudBook(accountBook: AccountBookVo) {
        messageLiveData.value = "正在删除"
        vmLaunchOnError(block = {
            // 网络删除账本
            StoreManager.deleteBooks(arrayOf(accountBook.cloudBookId))
            if (accountBook == AccountBookManager.getInstance().currentBook) {
                //如果删除的是当前账本，则需要切换到其它账本，没有则清除当前账本

                // 当前用户的账本列表
                val suiteList = mutableListOf<AccountBookVo>().apply {
                    // Store books and locally loaded books are merged without removing duplicates;
                    // a null local list counts as empty.
                    addAll(StoreManager.getAccountBookVos())
                    addAll(AccountBookService.loadAccountBooks() ?: emptyList())
                }
                // 降序排序
                // 过滤若 viewCount == 0 则加入除外
                val filteredSuiteList = suiteList.filter {
                    // Books whose lastUseTime is exactly 0 are dropped. Books with no stored
                    // value (null) are kept.
                    val viewCount =
                        AccountBookKv.getOrCreate(it.group)?.lastUseTime
                    !(viewCount != null && viewCount == 0L)
                }
                // Kotlin orders null keys below any value, so descending order puts books with no
                // stored time last: times 500, null, 200 give 500, 200, null.
                val sortedSuiteList = filteredSuiteList.sortedByDescending {
                    AccountBookKv.getOrCreate(it.group)?.lastUseTime
                }
                // The first survivor that is not the deleted book is the most recently used one,
                // and it becomes current.
                val newCurrentSuite = sortedSuiteList.find {
                    it.bookId != accountBook.cloudBookId
                }
                if (newCurrentSuite != null) {
                    AccountBookManager.getInstance().switchSuite(newCurrentSuite, false)
                } else {
                    AccountBookManager.getInstance().clearCurrentBook()
                }
            }
            // 通知列表更新
            EventNotifier.postToGroup("", "deleteSuite")
            (accountBook.group).run {
                // The stored record is removed only after the replacement is chosen, so the filter
                // and sort above still read stored times.
                AccountBookKv.delete(this)
            }
            ToastUtils.show("删除账本成功")
            messageLiveData.value = ""
        }, onError = {
            errorLiveData.value = ErrorMessage.fromThrowable(it) ?: "删除失败"
        })
    }

    /**
     * 退出协作账本
     */
    fun exitCloudBook(accountBook: AccountBookVo) {
        messageLiveData.value = "正在退出"
        vmLaunchOnError(block = {
            // 网络退出账本
            StoreManager.quitBooks2(arrayOf(accountBook.cloudBookId))
            // 通知列表更新
            EventNotifier.postToGroup("", "deleteSuite")
            ToastUtils.show("退出账本成功")
            messageLiveData.value = ""
        }, onError = {
            errorLiveData.value = ErrorMessage.fromThrowable(it) ?: "退出失败"
        })
    }

    private suspend fun getMigrateStatus(
        bookId: String,
        isOpenNewBook: Boolean,
        book: AccountBookVo
    ) {
        // Starts as null so the loop always runs, waiting one second before the first status
        // request.
        var response: CloudBookApi.MigrateResp? = null
        // 状态为 1 时表示仍在升级中，每秒轮询一次
        while (response == null || response.code == 1) {
            delay(1000)
            response = CloudBookApi.PROVIDER.getInstance().getMigrateStatus(bookId)
        }
        // Only code 2 counts as success; any other final code shows the server message as an
        // error.
        if (response.code == 2) {
            //升级成功后提示、并切换到新账本
            ToastUtils.show("账本升级成功!")
            // refresh book list
            EventNotifier.postToGroup("", "migrateBookSuccess")
            //切换至新账本
            val bundle = Bundle().apply {
                putString("extra.bookId", response.bookId)
                putBoolean("intent_to_main", isOpenNewBook)
            }
            EventNotifier.dispatch("", "addSuite", bundle)
            //新账本id、资产模板id、来源类型、触发类型
            reportCreateBook(response.bookId, response.targetBookTemplateId, "账本升级组件", "主动")
            // The widget refresh is queued on the background dispatcher after an 800 ms pause.
            withContext(DispatcherProvider.backgroundDispatcher()) {
                delay(800)
                AppWidgetWorkerHelper.enqueuePeriodicUpdate()
            }
        } else {
            //升级失败
            errorLiveData.value = response.message
        }
    }

    /**
     * 账本升级
     */
    fun migrateBook(book: AccountBookVo, isOpenNewBook: Boolean = true) {
        val accountBook = book
        // A cloud book with no bound account returns silently without any message; non-cloud books
        // always proceed.
        if (book.isCloudBook) {
            if (!book.hasBindAccount()) {
                return
            }
        }
        messageLiveData.value = "正在升级"
        // The polling is awaited inside this block, so the progress message clears and loading
        // turns true only after the migration has finished.
        vmLaunchOnError(block = {
            // migrate the cloud book
            CloudBookApi.PROVIDER.getInstance().migrateBook(
                body = CloudBookApi.MigrateBookBody(
                    bookId = accountBook.syncAccountBookID.toString(),
                    templateId = accountBook.storeID
                )
            )
            getMigrateStatus(accountBook.syncAccountBookID.toString(), isOpenNewBook, book)
            messageLiveData.value = ""
            loading.value = true
        }, onError = {
            loading.value = false
            errorLiveData.value = ErrorMessage.fromThrowable(it) ?: "升级失败"
        })
    }

    fun queryOperationInfo() {
        // The same code is used to request the notice and to pick the matching entry from the
        // reply.
        val code = "book_private_storage"
        val operationQuery = OperationApi.OperationQuery(
            OperationApi.EmptyRequest(),
            OperationApi.PageNoticeBody(
                OperationApi.PageNoticeReq(listOf(code))
            )
        )
        vmLaunchOnError(block = {
            val data = operationApi.queryOperationSpaceInfo(operationQuery)
            if (data.succeed == true) {
                // 获取正确数据
                val info = data.data?.pageNoticeInfo?.pageNoticeRespList?.find {
                    it.pageNoticeCode == code
                }
                info?.let {
                    operationInfo.value = it.text ?: ""
                }
            }
        }, onError = {
            errorLiveData.value = ErrorMessage.fromThrowable(it) ?: ""
        })
    }

    /**
     * 新增一个制造账本成功事件
     */
    fun reportCreateBook(
        bookId: String,
        templateId: String,
        bookSource: String,
        dFromType: String
    ) {
        val amExtra = JSONObject()
        amExtra.put("dfrom_type", dFromType) // 触发类型
        amExtra.put("storeId", templateId) // 资产模板id
        amExtra.put("syncId", bookId) // 新账本id
        amExtra.put("product_type", "账本管理") // 产品类型
        amExtra.put("book_source", bookSource) // 来源类型
        // A non-empty id other than "0" is reported as synced, so "0" or "" gives offline.
        amExtra.put("book_type", if (bookId.isNotEmpty() && bookId != "0") "同步" else "离线") // 账本类型
        // 统计
        EventTracker6.logViewWithExtra(
            "创建账本成功",
            amExtra.toString()
        )
    }
}
