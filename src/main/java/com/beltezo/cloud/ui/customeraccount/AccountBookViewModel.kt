/*
 * Loads account books and their balances on a coroutine, turns each book into an InfoItem row, and
 * publishes the results through two state flows: balanceState for the list and bookInfoState for
 * the selected book. initBookList has to run first. It either builds one row for the current book,
 * or builds the full personal list, which fills allBooks, picks a default selection and emits the
 * list. The show functions re-emit allBooks or a filtered subset of it, so they emit an empty list
 * before a full load. updateSelectedBook is the one path that changes the selection and its flow.
 */
package com.beltezo.cloud.ui.customeraccount

import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.manager.StoreManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import unnamed.BookItemList
import unnamed.CloudAccountBook
import unnamed.InfoItem
import unnamed.LogHelper

class AccountBookViewModel : BaseViewModel() {
    private val TAG: String = AccountBookViewModel::class.java.name

    private val accountApi: CloudApi by lazy { CloudApi.create() }
    var balanceState = MutableStateFlow(BookItemList())
        private set
    var bookInfoState = MutableStateFlow(InfoItem())
        private set
    private var allBooks = arrayListOf<InfoItem>()
    private var personalBooks = arrayListOf<InfoItem>()
    private var bananaBooks = arrayListOf<InfoItem>()
    var selectedBook = InfoItem()
        private set

    /**
     * @param isPersonalBananaBill 为 true 时加载全部个人账本，为 false 时只加载当前账本
     */
    fun initBookList(isPersonalBananaBill: Boolean) {

        // The second lambda logs any Throwable it receives, tagged with this class name.
        vmLaunchOnError({
            if (!isPersonalBananaBill) {
                assignBookBananaBill()
            } else {
                personalBananaBill()
            }
        }, { e: Throwable ->
            LogHelper.logCaught("", "suicloud", TAG, e)
        })
    }


    /**
     * 当前账本的余额与账单
     */
    private suspend fun assignBookBananaBill() {
        // With no current book, no request is made and the selection stays unchanged.
        val book = StoreManager.getCurrentBook() ?: return
        val accountBalanceList = accountApi.getAccountBalance(book.bookId)
        var payAmount = ""
        // The service bill is fetched only for a book in arrears; otherwise payAmount stays empty.
        if (book.isArrears) {
            payAmount = accountApi.getServiceBills(book.bookId).payAmount
        }
        // Only the entry whose id matches the book and whose sourceType is "total" counts; if
        // there is none, the balance shown is "".
        val balance = accountBalanceList.find { it.accountEntityId == book.bookId && it.sourceType == "total" }?.balance
        val imageUrl = book.displayIcon?.url
        val role = if (book.isOwner) "我创建" else "我参与"
        updateSelectedBook(
            InfoItem(book.bookId, imageUrl, book.bookName, role, balance ?: "", payAmount, book.isArrears)
        )
    }

    /**
     *  获取账本余额
     */
    private suspend fun getAccountBalances(bookList: List<CloudAccountBook>?): List<CloudApi.BananaBillBalance>? {

        // Returns null for a null or empty list; the caller then gives every book an empty
        // balance.
        if (bookList == null || bookList.isEmpty()) {
            return null
        }

        val size = bookList.size

        var accountEntityIds = ""

        // Joins the ids with commas and no trailing comma, so ids a, b, c give "a,b,c" and one
        // request covers every book.
        for (i in 0 until size) {

            val bookId = bookList[i].bookId

            accountEntityIds = if (i != bookList.size - 1) {
                "$accountEntityIds$bookId,"
            } else {
                accountEntityIds + bookId
            }
        }

        return accountApi.getAccountBalance(accountEntityIds)
    }

    private fun selectDefaultBook(list: List<InfoItem>) {
        val defaultBook = list.find { it.id == StoreManager.getCurrentBook()?.bookId }
        if (defaultBook != null) {
            updateSelectedBook(defaultBook)
        } else {
            // first() throws on an empty list; the only caller passes allBooks, which gets one row
            // per book of a list already checked to be non-empty.
            updateSelectedBook(list.first())
        }
    }

    fun showAllBalances() {
        balanceState.update { it.copy(infoItems = ArrayList(allBooks)) }
    }

    fun showOwnedBooks() {
        // Filters on the role text set at load time, so these strings must match the ones assigned
        // there.
        val ownedBooks = allBooks.filter { it.role == "我创建" }
        balanceState.update { it.copy(infoItems = ArrayList(ownedBooks)) }
    }

    fun showParticipatedBooks() {
        val participatedBooks = allBooks.filter { it.role == "我参与" }
        balanceState.update { it.copy(infoItems = ArrayList(participatedBooks)) }
    }


    /**
     * 个人版香蕉账本
     */
    private suspend fun personalBananaBill() {
        val bookList = StoreManager.getBookList()
        // A null book list makes filter null, which the next check treats like an empty one.
        val filter = bookList?.filter { it.authStatus != "waiting_audit" } // 过滤掉是等待审核的
        if (filter.isNullOrEmpty()) {
            return
        }
        val accountBalances = getAccountBalances(filter)
        personalBooks.clear()
        bananaBooks.clear()
        // Each book in arrears costs one more getServiceBills call, made one after another.
        filter.forEach { book ->
            val imageUrl = book.displayIcon?.url
            val role = if (book.isOwner) "我创建" else "我参与"
            val balance = accountBalances?.find { it.accountEntityId == book.bookId && it.sourceType == "total" }

            if (book.isArrears) {
                val serviceBills = accountApi.getServiceBills(book.bookId)
                // A billStatus of "1" puts an arrears book into bananaBooks with no pay amount and
                // the arrears flag false; any other status puts it into personalBooks with its pay
                // amount.
                when (serviceBills.billStatus == "1") {
                    false -> personalBooks.add(
                        // 欠费
                        InfoItem(book.bookId, imageUrl, book.bookName, role, balance?.balance ?: "", serviceBills.payAmount, book.isArrears)
                    )
                    else -> bananaBooks.add(
                        InfoItem(book.bookId, imageUrl, book.bookName, role, balance?.balance ?: "", "", false)
                    )
                }
            } else {
                bananaBooks.add(
                    InfoItem(book.bookId, imageUrl, book.bookName, role, balance?.balance ?: "", "", book.isArrears)
                )
            }
        }
        // personalBooks go first, so books still owing lead the list, and the selection is set
        // before the list is emitted.
        allBooks.clear()
        allBooks.addAll(personalBooks)
        allBooks.addAll(bananaBooks)

        selectDefaultBook(allBooks)

        balanceState.update { it.copy(infoItems = ArrayList(allBooks)) }
    }

    fun updateSelectedBook(bookInfo: InfoItem) {
        selectedBook = bookInfo
        // copy takes these values by position, so their order must follow InfoItem's constructor.
        bookInfoState.update {
            it.copy(
                selectedBook.id,
                selectedBook.icon,
                selectedBook.name,
                selectedBook.role,
                selectedBook.balance,
                selectedBook.arrears,
                selectedBook.isArrearsStatus
            )
        }
    }

}
