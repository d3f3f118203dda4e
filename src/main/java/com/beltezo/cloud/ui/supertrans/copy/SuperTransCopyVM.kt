/*
 * Builds the list of books that a chosen set of transactions can be copied to, then copies those
 * transactions to the book the user picks. Progress is shown through a dialog state, and the
 * outcome is reported on a shared flow. showCopyDialog must run before copyTo, because it stores
 * the transaction ids that copyTo reads. The choice of copy path depends on the flags of the
 * picked item: local processing, a remote API call, or the cross-book helper.
 */
package com.beltezo.cloud.ui.supertrans.copy
import unnamed.SuiteBgHelper

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.manager.AccountBookManager
import com.beltezo.book.suit.helper.SuiteBgHelper
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.bookkeeping.viewmodel.DBTransactionHelper
import com.beltezo.cloud.ui.copy.BookCrossCopyHelper
import unnamed.CloudBookHelper
import com.beltezo.utils.launchWithHandler
import com.beltezo.utils.onFailure
import com.beltezo.utils.onSuccess
import com.pritaro.ui.controls.SuiProgressDialogState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Copies the selected transactions to the current book, another cloud book or a sync book.
 */
class SuperTransCopyVM : BaseViewModel() {
    /**
     * Empty until showCopyDialog sets it. It is replaced, not appended to, each time the dialog is
     * shown.
     */
    private var transIds:List<String> = emptyList()
    private val mutableUiState = MutableStateFlow(SuperTransCopyUiState())
    /**
     * Refers to the same flow instance as mutableUiState, so every update in showCopyDialog
     * reaches collectors of uiStateFlow.
     */
    val uiStateFlow: MutableStateFlow<SuperTransCopyUiState> = mutableUiState
    // Emits 1 when copying succeeded, 2 when it failed
    val copyResultFlow = MutableSharedFlow<Int>()

    /**
     * Backed by Compose state, so composables that read targetBookItem recompose when it is
     * reassigned.
     */
    private val targetBookItemState = mutableStateOf<SuperTransCopyBookItem?>(null)
    var targetBookItem: SuperTransCopyBookItem?
        get() = targetBookItemState.value
        set(value) {
            targetBookItemState.value = value
        }

    val progressDialogState:SuiProgressDialogState = SuiProgressDialogState()

    fun copyTo(targetBookItem: SuperTransCopyBookItem){
        viewModelScope.launch {
            // Runs in its own coroutine, separate from the copy job below, so nothing orders it
            // against the copy.
            progressDialogState.showProgress("正在复制...", targetBookItem.name)
        }
        val j = viewModelScope.launchWithHandler {
            // The current book's item has both isSelf and isCloud set to true. Checking isSelf
            // first sends it to copyToSelf instead of the API.
            if (targetBookItem.isSelf){
                copyToSelf()
            }else if (targetBookItem.isCloud){
                val targetBookId = targetBookItem.bookId
                copyTransToBook(targetBookId)
            }else{
                // 同步账本作为复制目标
                if (!BookCrossCopyHelper.copyCrossBook(
                        transIds,
                        CloudBookHelper.getCurrentBookId(),
                        targetBookItem.bookId,
                        1,
                        BookCrossCopyHelper.BookCrossType.CloudTransToSyncBook.value
                    )){
                    // Turns a false result from the helper into an exception, so this path ends in
                    // the same failure branch as a thrown error.
                    throw IllegalStateException("failure")
                }
            }
        }
        j.onSuccess {
            viewModelScope.launch {
                progressDialogState.showSuccess("复制成功")
                // emit is a suspend call, which is why both result handlers launch a coroutine in
                // viewModelScope.
                copyResultFlow.emit(1)
            }
        }.onFailure {
            viewModelScope.launch {
                progressDialogState.showFailure("复制失败")
                copyResultFlow.emit(2)
            }
        }
    }

    /**
     * Sends every stored id and the target book id in a single request.
     */
    private suspend fun copyTransToBook(targetBookId:String){
        YunTransApi.service.copyTrans(YunTransApi.CopyToBody(
            transIds, targetBookId
        ))
    }

    private suspend fun copyToSelf(){
        // Ids are handled one at a time in list order. If one throws, the remaining ids are
        // skipped and the whole copy reports failure.
        transIds.forEach {
            DBTransactionHelper.processTransaction(it)
        }
    }

    /**
     * The category of show supplies the header icon and name. For example, with three ids the
     * title reports three records.
     */
    fun showCopyDialog(show: Transaction, trans: List<String>) {
        transIds = trans
        val bookId = CloudBookHelper.getCurrentBookId()
        mutableUiState.update {
            // The icon falls back from the remote URL to the local URL when either is empty, and
            // then to iconRes. The !! on the current book throws if there is none.
            SuperTransCopyUiState(
                ivIcon = show.category.icon?.url?.takeIf { it.isNotEmpty() }
                    ?: show.category.icon?.localUrl?.takeIf { it.isNotEmpty() }
                    ?: show.category.iconRes,
                title = "已选择（${show.category.name}）等${trans.size}条流水",
                copyTargetBooks = listOf(
                    StoreManager.getCurrentBook()!!.toAccountBookVo().let { vo->
                        SuperTransCopyBookItem(
                            vo.bookId,
                            vo.accountBookCover,
                            vo.accountBookName,
                            isSelf = true,
                            isCloud = true,
                            accountBookVo = vo
                        )
                    }
                ) +
                    (StoreManager.getAccBooks() ?: emptyList())
                    .filter {
                        // Keeps only shared or offline books other than the current one. Every
                        // other book is dropped.
                        if (it.isShared() || it.isOfflineBook){
                            it.bookId != bookId
                        }else{
                            false
                        }
                    }
                    .map { it.toAccountBookVo() }
                    .map { book->
                        SuperTransCopyBookItem(
                            book.bookId,
                            book.accountBookCover,
                            book.accountBookName,
                            book.isDefaultBook,
                            accountBookVo = book
                        )
                    } +
                    AccountBookManager.getOnlineAccountBookList().map { vo->
                        SuperTransCopyBookItem(
                            vo.bookId,
                            if (vo.accountBookCover.contains("suite")) {
                                // Covers containing "suite" are swapped for a background resource
                                // id. Any other cover string passes through unchanged.
                                SuiteBgHelper.getBgResIdForBook(vo)
                            } else {
                                vo.accountBookCover
                            },
                            vo.accountBookName,
                            accountBookVo = vo
                        )
                    }
            )
        }
    }

    companion object {}
}
