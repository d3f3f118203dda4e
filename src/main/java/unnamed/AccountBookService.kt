package unnamed

import android.text.TextUtils
import com.beltezo.exception.AccountBookException
import com.beltezo.model.AccountBookVo
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The books of this device and of the signed-in account, read from each owner's [BookStorage]
 * (offline books, guest books, the account's books), and the ids of the current book that the
 * server APIs send. Callers name the same lists and ids in several forms; each form is kept.
 */
object AccountBookService {

    private const val GUEST_ACCOUNT = "guest_account"

    /** Told when a stored book is updated. */
    fun interface CurrentBookListener {
        fun onBookUpdated(book: AccountBookVo)
    }

    private val listeners = CopyOnWriteArrayList<CurrentBookListener>()

    @JvmStatic
    fun registerCurrentBookListener(listener: CurrentBookListener) {
        listeners.add(listener)
    }

    // ---- storages ----

    /** The storage of an account; null or empty names the offline books. */
    @JvmStatic
    @Throws(java.io.IOException::class)
    fun forAccount(accountName: String?): BookStorage = BookStorage.getInstance(accountName)

    /** The storage that holds [book]: its bound account's when signed in, the guest's, else the offline one. */
    @JvmStatic
    @Throws(java.io.IOException::class)
    fun forBook(book: AccountBookVo?): BookStorage {
        if (book != null) {
            val bound = book.bindAccount
            if (!TextUtils.isEmpty(bound) && bound == AccountManager.getAccountName()) {
                return forAccount(bound)
            }
            if (book.isGuestAccountBook) {
                return forAccount(GUEST_ACCOUNT)
            }
        }
        return forAccount(null)
    }

    @Throws(AccountBookException::class)
    private fun booksOf(accountName: String?): MutableList<AccountBookVo> {
        try {
            return ArrayList(forAccount(accountName).listAccountBooks())
        } catch (e: Exception) {
            throw AccountBookException(e.message)
        }
    }

    // ---- lists ----

    /** Books not bound to any account. */
    @JvmStatic
    @Throws(AccountBookException::class)
    fun getLocalAccountBooks(): MutableList<AccountBookVo> = booksOf(null)

    @JvmStatic @Throws(AccountBookException::class) fun getLocalBooks() = getLocalAccountBooks()
    @JvmStatic @Throws(AccountBookException::class) fun getLocalAccountBookList() = getLocalAccountBooks()
    @JvmStatic @Throws(AccountBookException::class) fun getLocalBookList() = getLocalAccountBooks()

    @JvmStatic
    @Throws(AccountBookException::class)
    fun getGuestAccountBooks(): MutableList<AccountBookVo> = booksOf(GUEST_ACCOUNT)

    @JvmStatic @Throws(AccountBookException::class) fun getGuestBooks() = getGuestAccountBooks()

    /** The signed-in account's books; the guest books when nobody is signed in. */
    @JvmStatic
    @Throws(AccountBookException::class)
    fun getCurrentAccountBooks(): MutableList<AccountBookVo> {
        val account = AccountManager.getAccountName()
        return if (TextUtils.isEmpty(account)) getGuestAccountBooks() else booksOf(account)
    }

    @JvmStatic @Throws(AccountBookException::class) fun getSyncAccountBooks() = getCurrentAccountBooks()
    @JvmStatic @Throws(AccountBookException::class) fun getSyncBooks() = getCurrentAccountBooks()
    @JvmStatic @Throws(AccountBookException::class) fun getCloudAccountBooks() = getCurrentAccountBooks()
    @JvmStatic @Throws(AccountBookException::class) fun getOnlineAccountBooks() = getCurrentAccountBooks()
    @JvmStatic @Throws(AccountBookException::class) fun getOnlineAccountBookList() = getCurrentAccountBooks()
    @JvmStatic @Throws(AccountBookException::class) fun getOnlineBookList() = getCurrentAccountBooks()

    /** The guest books beside a signed-in account's own (none when nobody is signed in). */
    @JvmStatic
    @Throws(AccountBookException::class)
    fun getExtraAccountBookList(): MutableList<AccountBookVo> =
        if (TextUtils.isEmpty(AccountManager.getAccountName())) mutableListOf() else getGuestAccountBooks()

    /** Offline books first, then the signed-in account's (or the guest's). */
    @JvmStatic
    @Throws(AccountBookException::class)
    fun getAllAccountBooks(): MutableList<AccountBookVo> {
        val books = getLocalAccountBooks()
        books.addAll(getCurrentAccountBooks())
        return books
    }

    @JvmStatic @Throws(AccountBookException::class) fun getAllBooks() = getAllAccountBooks()
    @JvmStatic @Throws(AccountBookException::class) fun listAccountBooks() = getAllAccountBooks()
    @JvmStatic @Throws(AccountBookException::class) fun getAccountBookList() = getAllAccountBooks()
    @JvmStatic @Throws(AccountBookException::class) fun getBookList() = getAllAccountBooks()

    val accountBookList: MutableList<AccountBookVo>
        @JvmName("accountBookListValue") get() = getAllAccountBooks()
    @JvmStatic @Throws(AccountBookException::class) fun loadAccountBooks() = getAllAccountBooks()
    @JvmStatic @Throws(AccountBookException::class) fun getAllSuites() = getAllAccountBooks()

    /** All books but the shared ones. */
    @JvmStatic
    @Throws(AccountBookException::class)
    fun getAccountBooks(): MutableList<AccountBookVo> =
        getAllAccountBooks().filterTo(ArrayList()) { "share" != it.type }

    @JvmStatic @Throws(AccountBookException::class) fun getMyAccountBooks() = getAccountBooks()
    @JvmStatic @Throws(AccountBookException::class) fun getOwnerAccountBooks() = getAccountBooks()

    /** The signed-in account's shared books. */
    @JvmStatic
    @Throws(AccountBookException::class)
    fun getSharedAccountBooks(): MutableList<AccountBookVo> =
        getCurrentAccountBooks().filterTo(ArrayList()) { "share" == it.type }

    @JvmStatic @Throws(AccountBookException::class) fun getShareAccountBooks() = getSharedAccountBooks()
    @JvmStatic @Throws(AccountBookException::class) fun getSharedBookList() = getSharedAccountBooks()
    @JvmStatic @Throws(AccountBookException::class) fun getFriendAccountBooks() = getSharedAccountBooks()

    /** The cloud books among the stored ones. */
    @JvmStatic
    @Throws(AccountBookException::class)
    fun getBizAccountBooks(): MutableList<AccountBookVo> =
        getAllAccountBooks().filterTo(ArrayList()) { it.isCloudBook }

    // ---- finding ----

    @JvmStatic
    @Throws(AccountBookException::class)
    fun findAccountBook(group: String?): AccountBookVo? {
        if (TextUtils.isEmpty(group)) return null
        return getAllAccountBooks().firstOrNull { TextUtils.equals(it.group, group) }
    }

    @JvmStatic @Throws(AccountBookException::class) fun getBookByGroup(group: String?) = findAccountBook(group)

    /** The first stored book other than the current one, or null. */
    @JvmStatic
    @Throws(AccountBookException::class)
    fun findOtherAccountBook(): AccountBookVo? {
        val current = AccountBookManager.getInstance().currentBook
        return getAllAccountBooks().firstOrNull { current == null || !TextUtils.equals(it.group, current.group) }
    }

    @JvmStatic @Throws(AccountBookException::class) fun findAvailableBook() = findOtherAccountBook()
    @JvmStatic @Throws(AccountBookException::class) fun getNextAccountBook() = findOtherAccountBook()

    /** The other books of [book]'s storage that carry its name. */
    @JvmStatic
    @Throws(Exception::class)
    fun getBooksWithSameName(book: AccountBookVo): MutableList<AccountBookVo> =
        forBook(book).listAccountBooks().filterTo(ArrayList()) {
            TextUtils.equals(it.accountBookName, book.accountBookName) && !TextUtils.equals(it.group, book.group)
        }

    /** [book] as stored now; [book] itself when its storage has no entry for it. */
    @JvmStatic
    @Throws(Exception::class)
    fun getBookDetail(book: AccountBookVo): AccountBookVo =
        forBook(book).getAccountBook(book.accountBookFolder) ?: book

    /**
     * The stored copy of [book]; for null, the book last made current (its folder is kept in the
     * preferences), else the first book.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun loadAccountBook(book: AccountBookVo?): AccountBookVo? {
        if (book != null) return forBook(book).getAccountBook(book.accountBookFolder)
        val books = getAllAccountBooks()
        val folder = AppPreferences.getCurrentAccountBookFolder()
        return books.firstOrNull { TextUtils.equals(it.accountBookFolder, folder) } ?: books.firstOrNull()
    }

    /** The folder of a new book: the default book lies in the default folder (""), others get a new one. */
    @JvmStatic
    fun createBookFilePath(defaultBook: Boolean): String = if (defaultBook) "" else BookStorage.getDefaultFolder()

    // ---- updating ----

    @JvmStatic
    @Throws(Exception::class)
    fun updateAccountBook(book: AccountBookVo) {
        forBook(book).updateAccountBook(book)
        for (listener in listeners) listener.onBookUpdated(book)
    }

    @JvmStatic @Throws(Exception::class) fun update(book: AccountBookVo) = updateAccountBook(book)

    // ---- the current book ----

    private fun currentBook(): AccountBookVo? = AccountBookManager.getInstance().currentBook

    /** The server id of the current book; 0 when there is none or it was never synced. */
    @JvmStatic
    fun getCurrentBookId(): Long = currentBook()?.syncAccountBookID ?: 0L

    val currentBookId: Long
        @JvmName("currentBookIdValue") get() = getCurrentBookId()

    @JvmStatic fun currentBookId(): Long = getCurrentBookId()
    @JvmStatic fun currentAccountBook(): Long = getCurrentBookId()
    @JvmStatic fun getCurrentAccountBookId(): Long = getCurrentBookId()
    @JvmStatic fun getAccountBookId(): Long = getCurrentBookId()
    @JvmStatic fun getCurrentId(): Long = getCurrentBookId()
    @JvmStatic fun getSsjId(): Long = getCurrentBookId()

    @JvmStatic
    val bookId: Long
        get() = getCurrentBookId()

    /** A shop book is its shop: the shop id is the book's id. */
    @JvmStatic fun currentShopId(): Long = getCurrentBookId()

    /** A baby book keeps one member, the baby, under the book's id. */
    @JvmStatic fun getCurrentMemberId(): Long = getCurrentBookId()

    @JvmStatic fun getBookName(): String = currentBook()?.accountBookName ?: ""

    /** The current book's store id; empty when there is no current book. */
    @JvmStatic fun getStoreId(): String = currentBook()?.storeID ?: ""
    @JvmStatic fun getCurrentAccountBookStoreId(): String = getStoreId()
    @JvmStatic fun getSharedKey(): String = getStoreId()

    // ---- request values ----

    @JvmStatic fun getAuthorization(): String? = AppPreferences.getAuthorization()
    @JvmStatic fun getCurrentAccount(): String? = AccountManager.getCurrentAccount()
    @JvmStatic fun getUdid(): String = CommonUtil.getUuid()
    @JvmStatic fun getVer(): String = CommonUtil.versionName

    /** The device, version, account and book that a request names. */
    @JvmStatic
    fun getRequestParams(): JSONObject = JSONObject()
        .put("udid", getUdid())
        .put("ver", getVer())
        .put("userName", getCurrentAccount() ?: "")
        .put("bookId", getCurrentBookId())

    // ---- stats ----

    @JvmStatic
    fun buildStats(book: AccountBookVo): JSONObject = JSONObject()
        .put("bookName", book.accountBookName)
        .put("bookId", book.syncAccountBookID)
        .put("occasion", book.occasion)
        .put("template", book.accountBookTemplate)
        .put("createdTime", book.accountBookCreatedTime)
        .put("lastUpdateTime", book.accountBookLastUpdateTime)

    @JvmStatic
    fun reportStats(stats: JSONObject) {
        CardEngineLogger.info("AccountBookStats", stats.toString())
    }
}
