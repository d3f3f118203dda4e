package com.beltezo.biz.supertrans.v12.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.supertrans.presenter.DataCrossCopyResult
import com.beltezo.biz.supertrans.v12.activity.NavTransCopyToActivityV12
import com.beltezo.book.db.model.AccountVo
import com.beltezo.book.db.model.CategoryVo
import com.beltezo.book.db.model.CorporationVo
import com.beltezo.book.db.model.ProjectVo
import com.beltezo.model.AccountBookVo
import com.beltezo.sync.manager.AccountBookSyncManager
import com.pritaro.ui.controls.SuiProgressDialogState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AccountBookManager
import unnamed.AccountBookService
import unnamed.AccountCopier
import unnamed.BookServiceHolder
import unnamed.DeviceInfo
import unnamed.EventBus
import unnamed.GlobalSettings
import unnamed.ServiceRegistry
import unnamed.TransHelper

/**
 * Copies the transactions or basic data DataCrossCopyToActivityV12 was opened with into the book
 * the user picks: the current book first, then the phone's sync and local books.
 */
class DataCrossCopyViewModel : BaseViewModel() {
    private val mutableUiState = MutableStateFlow(DataCrossCopyUiState())
    val uiState: StateFlow<DataCrossCopyUiState> = mutableUiState

    val copyResult = MutableLiveData<DataCrossCopyResult>()

    /** Emits 1 when the page should close without a copy result. */
    val copyFinishEvent = MutableSharedFlow<Int>()

    val progressState = SuiProgressDialogState()

    fun initData(icon: Any?, defaultIcon: Int?, title: String) {
        mutableUiState.update {
            it.copy(iconResource = icon, defaultIconResource = defaultIcon, displayTitle = title)
        }
        viewModelScope.launch {
            val books = withContext(Dispatchers.IO) { loadBooks() }
            mutableUiState.update { it.copy(copyAccountBookList = books) }
        }
    }

    private fun loadBooks(): List<DisplayAccountBook> {
        val current = AccountBookManager.getInstance().getCurrentBook()
        val books = ArrayList<AccountBookVo>()
        if (current != null) books.add(current)
        for (book in AccountBookService.getSyncBooks() + AccountBookService.getLocalBooks()) {
            if (!books.contains(book)) books.add(book)
        }
        return books.map { DisplayAccountBook(it, it.accountBookName ?: "", it == current) }
    }

    /** Syncs the offline current book (it becomes a sync book); the user then picks the target again. */
    fun copyAfterSync(currentBook: AccountBookVo) {
        viewModelScope.launch {
            launch { progressState.start("正在同步...", currentBook.accountBookName, false) }
            val task = AccountBookSyncManager.SyncTask()
            task.addSyncAccountBook(currentBook)
            val status = withContext(Dispatchers.IO) {
                runCatching { AccountBookSyncManager.getInstance().runSyncTask(task, null, "copy") }.getOrDefault(-1)
            }
            if (status == 0) progressState.success("同步成功") else progressState.failure("同步失败")
        }
    }

    fun copyTransactions(ids: LongArray, source: AccountBookVo, target: AccountBookVo) =
        copy(source, target, ids.size) { index, _ -> copyTransaction(ids, index, source, target) }

    fun copyAccounts(accounts: List<AccountVo>, source: AccountBookVo, target: AccountBookVo) =
        copy(source, target, accounts.size) { index, _ -> AccountCopier.copyAccount(accounts[index], source, target) != null }

    fun copyCategories(categories: List<CategoryVo>, source: AccountBookVo, target: AccountBookVo) =
        copy(source, target, categories.size) { index, _ -> AccountCopier.copyCategory(categories[index], target) != null }

    fun copyMembers(members: List<ProjectVo>, source: AccountBookVo, target: AccountBookVo) =
        copy(source, target, members.size) { index, _ ->
            AccountCopier.copyMember(members[index].name, members[index].id, target) != null
        }

    fun copyProjects(projects: List<ProjectVo>, source: AccountBookVo, target: AccountBookVo) =
        copy(source, target, projects.size) { index, _ ->
            AccountCopier.copyProject(projects[index].name, projects[index].id, target) != null
        }

    fun copyMerchants(merchants: List<CorporationVo>, source: AccountBookVo, target: AccountBookVo) =
        copy(source, target, merchants.size) { index, _ ->
            AccountCopier.copyCorporation(merchants[index].name, merchants[index].id, target) != null
        }

    /** Copies count items one by one (copyOne answers whether item i was copied) and posts the result. */
    private fun copy(source: AccountBookVo, target: AccountBookVo, count: Int, copyOne: (Int, Boolean) -> Boolean) {
        viewModelScope.launch {
            launch { progressState.start("正在复制...", target.accountBookName, false) }
            val failCount = withContext(Dispatchers.IO) {
                var failed = 0
                for (i in 0 until count) {
                    progressState.progress = i * 100 / count
                    if (!runCatching { copyOne(i, i == count - 1) }.getOrDefault(false)) failed++
                }
                EventBus.post(target.group, "updateAccount")
                failed
            }
            if (failCount == 0) progressState.success("复制成功") else progressState.failure("复制失败")
            copyResult.value = DataCrossCopyResult(failCount == 0, failCount, source != target)
        }
    }

    /**
     * A payout or income is saved in the target book, a transfer through AccountCopier, a fund or
     * stock record in the target's investment service, with its account, category, merchant,
     * project and member mapped to the target book's of the same name. A loan is not copied here
     * (it counts as failed).
     */
    private fun copyTransaction(ids: LongArray, index: Int, source: AccountBookVo, target: AccountBookVo): Boolean {
        val id = ids[index]
        val last = index == ids.size - 1
        val sourceService = ServiceRegistry.getInstance(source).transactionService
        val targetService = ServiceRegistry.getInstance(target).transactionService
        val trans = NavTransCopyToActivityV12.copyTransaction(source, target, sourceService.findTransactionById(id) ?: return false)
        trans.sourceKey = ""
        trans.account = AccountCopier.copyAccount(trans.account, source, target) ?: return false
        trans.toAccount?.let { trans.toAccount = AccountCopier.copyAccount(it, source, target) }
        val category = trans.category
        trans.category = if (category != null && category.id != 0L) AccountCopier.copyCategory(category, target) ?: return false
            else CategoryVo.emptyCategory()
        val corporation = trans.corporation
        trans.corporation = if (corporation != null && corporation.isValid)
            AccountCopier.copyCorporation(corporation.name, corporation.id, target) ?: return false
            else CorporationVo.emptyCorporation()
        val project = trans.project
        trans.project = if (project != null && project.isValid) AccountCopier.copyProject(project.name, project.id, target) ?: return false
            else ProjectVo.emptyProject()
        val member = trans.member
        trans.member = if (member != null && member.isValid) AccountCopier.copyMember(member.name, member.id, target) ?: return false
            else ProjectVo.emptyMember()
        val funds = BookServiceHolder.forBook(source).fundTransactionService
        val fundRecordId = funds.getFundRecordId(id)
        if (fundRecordId != 0L) {
            val record = funds.getFundRecord(fundRecordId) ?: return false
            record.fundAccountId = trans.account.id
            return BookServiceHolder.forBook(target).fundTransactionService.addFundRecord(record, DeviceInfo.getAppName(), last) != 0L
        }
        val stocks = BookServiceHolder.forBook(source).stockTransactionService
        val stockRecordId = stocks.getStockRecordId(id)
        if (stockRecordId != 0L) {
            val record = stocks.getStockRecord(stockRecordId) ?: return false
            record.stockAccountId = trans.account.id
            return BookServiceHolder.forBook(target).stockTransactionService.addStockRecord(record, DeviceInfo.getAppName()) != 0L
        }
        if (BookServiceHolder.forBook(source).loanService.findTransactionSummary(id) != null && trans.loanType != 5 &&
            trans.loanType != 6 && !TransHelper.isExcludedLoanType(trans.type, trans.loanType)) {
            return false
        }
        if (trans.type == 2 || trans.type == 3 || trans.type == 1000) {
            return AccountCopier.copyTransferTransaction(sourceService, targetService, index, ids.size, trans) != 0L
        }
        trans.ffrom = GlobalSettings.deviceId
        return targetService.saveTransactionRecord(trans, trans.type, DeviceInfo.getAppName(), true, last) != 0L
    }
}
