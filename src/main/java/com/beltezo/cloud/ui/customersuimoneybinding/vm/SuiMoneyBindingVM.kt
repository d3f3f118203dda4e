/*
 * Backs a screen that links the user's local account books to a cloud book service. The load
 * methods read local books from StoreManager, query cloud binding records through CloudBookApi,
 * and merge the two into SuiBookInfo entries published through StateFlows. bindingState holds the
 * single book shown, bookBindState holds every bindable book split by role, and bookListState
 * holds the books already bound. selectBook swaps the book in bindingState, and the bind and
 * unbind calls signal completion through personalModel. Each request runs inside the base class
 * launch helpers, and every error lambda logs the throwable under the suicloud log type.
 */
package com.beltezo.cloud.ui.customersuimoneybinding.vm

import androidx.lifecycle.MutableLiveData

import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.customersuimoneybinding.AccountInfo
import com.beltezo.cloud.ui.customersuimoneybinding.BindingState
import com.beltezo.cloud.ui.customersuimoneybinding.SuiBookInfo

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import unnamed.AccountInfoPrefs
import unnamed.AccountManager
import unnamed.BookBindState
import unnamed.LogHelper
import unnamed.SuiBookInfoList
import unnamed.ToastUtils

class SuiMoneyBindingVM : BaseViewModel() {
    private val TAG = "SuiMoneyBindingVM"

    private val accountApi: CloudApi by lazy {
        CloudApi.create()
    }

    /**
     * Public and lazily created, so callers outside this class share the same client instance.
     */
    val cloudBookApi: CloudBookApi by lazy {
        CloudBookApi.create()
    }

    /**
     * 当前绑定状态信息
     */
    val bindingState = MutableStateFlow(BindingState())

    /**
     * loading 状态信息
     */
    val loading = MutableStateFlow(false)

    /**
     * 当前所有绑定和没绑定的账本信息
     */
    val bookBindState = MutableStateFlow(BookBindState())

    /**
     * 当前的账本列表状态
     */
    val bookListState = MutableStateFlow(SuiBookInfoList())

    /**
     * Receives the mode after a successful bind and false after an unbind, so observers can react
     * once the request returns.
     */
    val personalModel = MutableLiveData<Boolean>()

    /**
     * isPersonalModel chooses between scanning every manageable book and checking only the current
     * book.
     */
    fun loadAccountInfo(isPersonalModel: Boolean) {
        messageLiveData.value = "加载中"
        // 构造初始绑定状态
        val accountName = AccountManager.getAccountName()
        // These local profile values are defaults; the current-book branch replaces them with the
        // cloud record's icon and nickname when those are non-null.
        val imgUrl = AccountInfoPrefs.getAvatarImage(accountName)
        val userName = AccountInfoPrefs.getNickName(accountName)
        var accountInfo = AccountInfo(imgUrl, userName)
        var suiBookState: SuiBookInfo? = null

        vmLaunchWithFinally({
            var isBind = false
            if (isPersonalModel) {
                // A null body counts as no bindings, so every book reads as unbound.
                val cloudBinds = cloudBookApi.queryPersonalBinding().body()
                // A null book list becomes empty, so the loop never runs and suiBookState stays
                // null with isBind false.
                val bills = StoreManager.getBookList()?.filter {
                    it.isOwner || it.isMaintainer
                } ?: emptyList()

                // 取第一个未绑定的账本，全部已绑定时取最后一个
                for (bill in bills) {
                    // For books A (bound), B (unbound) and C, the loop stops at B with isBind
                    // false; for A and B both bound, it ends on B with isBind true.
                    isBind = cloudBinds?.any { cb ->
                        cb.bookId == bill.bookId
                    } ?: false
                    suiBookState = SuiBookInfo(
                        bookId = bill.bookId,
                        bookName = bill.bookName,
                        icon = bill.displayIcon?.url,
                        role = if (bill.isOwner) "我创建" else "我参与",
                        memberCount = bill.memberCount.toString(),
                        isPermissions = bill.isOwner || bill.isMaintainer
                    )
                    if (!isBind) {
                        break
                    }
                }
            } else {
                // 当前账本信息
                val currentBook = StoreManager.getCurrentBook()
                // 当前账本绑定的信息
                val cloudBind = cloudBookApi.queryBindingBooks().body()
                // True only when the cloud binding points at the current book; a binding to
                // another book, or no current book, gives false.
                isBind = cloudBind != null && cloudBind.bookId == currentBook?.bookId

                accountInfo = AccountInfo(
                    cloudBind?.icon ?: imgUrl,
                    cloudBind?.nickname ?: userName
                )
                // With no current book, suiBookState stays null but accountInfo is still replaced.
                if (currentBook != null) {
                    suiBookState = SuiBookInfo(
                        bookId = currentBook.bookId,
                        bookName = currentBook.bookName,
                        icon = currentBook.displayIcon?.url,
                        role = if (currentBook.isOwner) "我创建" else "我参与",
                        memberCount = currentBook.memberCount.toString(),
                        isPermissions = currentBook.isOwner || currentBook.isMaintainer
                    )
                }
            }

            // copy is called positionally, so these three arguments rely on the order of
            // BindingState's leading constructor parameters.
            bindingState.update {
                it.copy(
                    isBind,
                    accountInfo,
                    suiBookState
                )
            }
        }, {
            // On failure, bindingState keeps its previous value.
            ToastUtils.show("获取绑定信息异常")
            LogHelper.logCaught(
                processName = "",
                logType = "suicloud",
                tag = TAG,
                throwable = it
            )
        }, {
            // Runs after both success and failure, so the loading message set at the start is
            // always cleared.
            messageLiveData.value = ""
        })
    }

    /**
     * Keeps only local books that have a cloud binding whose userId equals the encrypted token,
     * preserving local list order.
     */
    fun loadAllBindingBook() {
        vmLaunchOnError({
            val accountName = AccountManager.getEncryptedToken()
            val books = StoreManager.getBookList()
            val cloudBinds = cloudBookApi.queryPersonalBinding().body()
            // 第一步： 过滤出自己绑定的账本
            val filterBills = cloudBinds?.filter { it.userId == accountName }
            val list = mutableListOf<SuiBookInfo>()
            // If either input is null, the toast shows and an empty list is still published;
            // non-null inputs with no match publish an empty list without a toast.
            if (filterBills != null && books != null) {
                for (bill in books) {
                    if (filterBills.any { it.bookId == bill.bookId }) {
                        list.add(
                            SuiBookInfo(
                                bookId = bill.bookId,
                                bookName = bill.bookName,
                                icon = bill.displayIcon?.url,
                                role = if (bill.isOwner) "我创建" else "我参与",
                                memberCount = bill.memberCount.toString(),
                                isPermissions = bill.isOwner || bill.isMaintainer,
                                isBinding = true
                            )
                        )
                    }
                }
            } else {
                ToastUtils.show("当前没有绑定账本")
            }
            bookListState.update {
                it.copy(list)
            }
        }, {
            ToastUtils.show("获取绑定账本信息异常")
            LogHelper.logCaught(
                processName = "",
                logType = "suicloud",
                tag = TAG,
                throwable = it
            )
        })
    }

    /**
     * Lists every owned or maintained book with its binding flag.
     */
    fun loadAllSuiBookBindState() {
        vmLaunchOnError({
            val book = StoreManager.getBookList()?.filter { it.isOwner || it.isMaintainer }
            // A null book list returns early without touching bookBindState or loading; an empty
            // filtered list still publishes empty lists.
            if (book == null) {
                ToastUtils.show("没有可绑定的账本~")
                return@vmLaunchOnError
            }
            val list = mutableListOf<SuiBookInfo>()
            val bindingBook = cloudBookApi.queryPersonalBinding().body()
            for (item in book) {
                // When the bindings body is null, every book is marked unbound.
                val isBind = bindingBook?.find { it.bookId == item.bookId } != null
                // isPermissions is fixed to true because the filter above already kept only owners
                // and maintainers.
                list.add(
                    SuiBookInfo(
                        bookId = item.bookId,
                        bookName = item.bookName,
                        icon = item.displayIcon?.url,
                        role = if (item.isOwner) "我创建" else "我参与",
                        memberCount = item.memberCount.toString(),
                        isPermissions = true,
                        isBinding = isBind
                    )
                )
            }
            // The split compares against the role labels set above, so changing either label
            // string means changing both places.
            bookBindState.update {
                it.copy(
                    allSuiBooks = list,
                    createdSuiBooks = list.filter { it.role == "我创建" },
                    joinSuiBooks = list.filter { it.role == "我参与" }
                )
            }
            // Set to true only after bookBindState holds the new lists; nothing here sets it back
            // to false.
            loading.update { true }
        }, {
            LogHelper.logCaught(
                processName = "",
                logType = "suicloud",
                tag = TAG,
                throwable = it
            )
        })
    }

    // 更新绑定信息
    fun selectBook(suiBookInfo: SuiBookInfo) {
        // Only the book changes; isBind and accountInfo carry over from the last loadAccountInfo.
        bindingState.update {
            it.copy(suiBookInfo = suiBookInfo)
        }
    }

    fun bindingAccountBook(bookId: String, isPersonalModel: Boolean) {
        vmLaunchOnError({
            // The call's return value is not checked, so the success toast and the personalModel
            // update follow whenever the call returns without throwing.
            cloudBookApi.bindingAccountBooks(CloudBookApi.BindingBody(listOf(bookId)))
            ToastUtils.show("绑定成功")
            personalModel.value = isPersonalModel
        }, {
            // The toast shows the error's own message text.
            ToastUtils.show(it.message)
            LogHelper.logCaught(
                processName = "",
                logType = "suicloud",
                tag = TAG,
                throwable = it
            )
        })
    }

    fun unBindingAccountBook(bookId: String) {
        vmLaunchOnError({
            cloudBookApi.unBindingAccountBooks(CloudBookApi.BindingBody(listOf(bookId)))
            ToastUtils.show("解绑成功")
            // Posts false whatever mode the screen is in.
            personalModel.value = false
        }, {
            ToastUtils.show(it.message)
            LogHelper.logCaught(
                processName = "",
                logType = "suicloud",
                tag = TAG,
                throwable = it
            )
        })
    }
}
