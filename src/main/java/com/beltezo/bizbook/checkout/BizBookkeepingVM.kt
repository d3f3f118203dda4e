/*
 * A view model for a form that records a new transaction ("Trans") in the current book, or edits
 * or deletes an existing one. It loads accounts and categories through a cache-aware API and keeps
 * a two-level selection for each: parent and sub-account, parent and sub-category. It also holds
 * the date and an optional image. setTrans should come before loadAccounts and loadCategories,
 * because those loaders place the selection on the transaction's own account and category only
 * while isEditing is true. saveBookkeeping reads the selected sub ids, the date and an image
 * operation, and reports through saveResult and an EventNotifier post.
 */
package com.beltezo.bizbook.checkout

import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizAccountApi
import com.beltezo.api.BizAccountApi.Account
import com.beltezo.api.BizCategoryApi
import com.beltezo.api.BizCategoryApi.Category
import com.beltezo.api.BizTransApi
import com.beltezo.api.BizTransApi.BookkeepingInfo
import com.beltezo.api.BizTransApi.Trans
import com.beltezo.api.bookkeeping
import com.beltezo.api.getAccountsWithCache
import com.beltezo.api.getCategoryWithCache
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.base.mvvm.EventLiveData
import com.beltezo.common.url.URLConfig
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.http.ApiError
import com.beltezo.vendor.http.Networker
import com.beltezo.vendor.rxcache.model.CacheMode
import unnamed.BaseApplication
import unnamed.BitmapHolder2
import unnamed.DateUtil
import unnamed.EventBus as EventNotifier
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.PhotoFileManager
import unnamed.SchedulerProvider
import io.reactivex.Observable
import unnamed.bookId
import io.reactivex.schedulers.Schedulers

class BizBookkeepingVM : BaseViewModel() {

    /**
     * The three services are created lazily on first use, all against the same base URL.
     */
    private val accountApi by lazy { Networker.createService(URLConfig.sBizBookUrl, BizAccountApi::class.java) }
    private val categoryApi by lazy { Networker.createService(URLConfig.sBizBookUrl, BizCategoryApi::class.java) }
    private val transApi by lazy { Networker.createService(URLConfig.sBizBookUrl, BizTransApi::class.java) }
    //数据类-列表
    val accountList = MutableLiveData<List<Account>>()
    /**
     * Holds only parent categories that have at least one sub-category, because loadCategories
     * filters out the rest.
     */
    val categoryList = MutableLiveData<List<Category>>()
    //数据类-选中
    var selectedCategory = MutableLiveData<Category>()
    /**
     * The sub selections are what saveBookkeeping sends; the parent selections only decide which
     * sub list applies.
     */
    var selectedSubCategory = MutableLiveData<Category>()
    var selectedAccount = MutableLiveData<Account>()
    var selectedSubAccount = MutableLiveData<Account>()

    /**
     * Stays null when no image exists; the currentTrans setter fills it from imageUrl.
     */
    var imageLiveData = MutableLiveData<BitmapHolder2>()//图片
    var dateLiveData = MutableLiveData<Long>()//日期

    //保存结果
    var saveResult = EventLiveData<Pair<Trans, Boolean>>()
    /**
     * Set only after a successful delete, to the id of the removed order.
     */
    var deletedOrderId = MutableLiveData<String>()

    //当前收款信息-外部传入
    private var currentTrans: Trans? = null
        set(value) {
            field = value
            // Passing null leaves date and image as they were, and a transaction with an empty
            // imageUrl does not clear an image already held.
            if (null != value) {
                dateLiveData.value = value.date
                if (!TextUtils.isEmpty(value.imageUrl)) {
                    val imgHolder = BitmapHolder2().also {
                        it.setUri(Uri.parse(value.imageUrl))
                    }
                    imageLiveData.value = imgHolder
                }
            }
        }
    /**
     * Edit mode means a transaction was passed in; it changes the image operation, the event name
     * after saving and how the loaders pick a selection.
     */
    val isEditing get() = currentTrans != null

    //当前收款信息-获取计算
    val date get() = dateLiveData.value ?: DateUtil.now()

    /**
     * -1 means nothing chosen yet; the loaders fall back to index 0 whenever a stored index is out
     * of range for the current list.
     */
    var categoryIndex = -1
    var subCategoryIndex = -1
    var accountIndex = -1
    var subAccountIndex = -1

    /**
     * Does nothing if the list is not loaded yet or the same parent is picked again. Otherwise it
     * keeps the current sub-account when its id also appears under the new parent, else it uses
     * the first one. Example: the current sub id 7 sits at index 2 of the new parent, so
     * subAccountIndex becomes 2.
     */
    fun selectAccount(accountIndex: Int) {
        val account = accountList.value?.get(accountIndex) ?: return
        if (selectedAccount.value?.id == account.id) return
        this@BizBookkeepingVM.accountIndex = accountIndex
        val subAccounts = account.accountList
        selectedAccount.value = account
        subAccountIndex = 0
        selectedSubAccount.value?.let { subAccount ->
            subAccounts.forEachIndexed { index, acc ->
                if (acc.id == subAccount.id) subAccountIndex = index
            }
        }
        selectedSubAccount.value = subAccounts[subAccountIndex]
    }

    /**
     * Works like selectAccount, but it resolves the sub-category before publishing either value,
     * matching the old sub-category by id and falling back to index 0.
     */
    fun selectCategory(categoryIndex: Int) {
        val categories = categoryList.value ?: return
        val category = categories[categoryIndex]
        if (selectedCategory.value?.id == category.id) return
        this@BizBookkeepingVM.categoryIndex = categoryIndex
        subCategoryIndex = 0
        selectedSubCategory.value?.let { subCategory ->
            category.subCategoryList.forEachIndexed { index, cat ->
                if (cat.id == subCategory.id) subCategoryIndex = index
            }
        }
        val subCategory = category.subCategoryList[subCategoryIndex]
        selectedCategory.value = category
        selectedSubCategory.value = subCategory
    }

    /**
     * The index is relative to the sub list of the currently selected parent account.
     */
    fun selectSubAccount(subAccountIndex: Int) {
        val account = selectedAccount.value ?: return
        val subAccounts = account.accountList
        val subAccount = subAccounts[subAccountIndex]
        if (selectedSubAccount.value?.id == subAccount.id) return
        this@BizBookkeepingVM.subAccountIndex = subAccountIndex
        selectedSubAccount.value = subAccount
    }

    fun selectSubCategory(subCategoryIndex: Int) {
        val category = selectedCategory.value ?: return
        val subCategory = category.subCategoryList[subCategoryIndex]
        if (selectedSubCategory.value?.id == subCategory.id) return
        this@BizBookkeepingVM.subCategoryIndex = subCategoryIndex
        selectedSubCategory.value = subCategory
    }

    fun setTrans(t: Trans?) {
        currentTrans = t
    }

    /**
     * Returns early on an equal value so observers are not notified again.
     */
    fun setDate(date: Long) {
        if (dateLiveData.value == date) return
        dateLiveData.value = date
    }

    fun deleteTrans() {
        // Requires edit mode, because currentTrans is dereferenced with !!.
        val orderId = currentTrans!!.orderId
        messageLiveData.value = "删除流水..."
        transApi.delete(bookId, orderId)
                .ioToMainFlowable()
                .doOnNext { messageLiveData.value = "" }
                .subscribe({
                    deletedOrderId.value = orderId
                    EventNotifier.post("biz_trans_delete")
                }, {
                    when (it) {
                        is ApiError -> {
                            when (it.responseCode) {
                                // A missing order is reported without logging; every other failure
                                // is logged with bookId and orderId.
                                4388 -> errorLiveData.value = "订单不存在"
                                else -> {
                                    errorLiveData.value = "订单删除异常"
                                    LogHelper.logInternal("生意", "bizbook", "BizCheckoutViewModel", errorLiveData.value, it, mapOf("bookId" to bookId.toString(), "orderId" to orderId))
                                }
                            }
                        }
                        else -> {
                            errorLiveData.value = "订单删除异常"
                            LogHelper.logInternal("生意", "bizbook", "BizCheckoutViewModel", errorLiveData.value, it, mapOf("bookId" to bookId.toString(), "orderId" to orderId))
                        }
                    }
                })
                .addTo(this)
    }

    fun saveBookkeeping(money: Double, memo: String?, startNew: Boolean = false) {
        // Only a strictly positive amount passes, and it is sent as Double.toString, so 100.0
        // becomes "100.0".
        if (money == 0.0) {
            errorLiveData.value = "请输入收款金额"
            return
        } else if (money < 0) {
            errorLiveData.value = "收款金额不能小于0"
            return
        }
        val amountStr = money.toString()
        messageLiveData.value = "保存中"
        //信息：图片变化
        val imgHolder = imageLiveData.value
        // The branches are checked in order. With no holder the image is left alone. A new
        // transaction uploads only when the image changed. In edit mode, a holder whose bitmap is
        // null means the image was removed, so the result is DELETE; otherwise a changed image
        // gives UPDATE. Example: editing with the image cleared gives DELETE.
        val imageOp = when {
            imgHolder == null -> IMAGE_OP_DEFAULT
            isEditing.not() -> if (imgHolder.isChanged()) IMAGE_OP_CREATE else IMAGE_OP_DEFAULT
            imgHolder.getBitmap() == null -> IMAGE_OP_DELETE
            imgHolder.isChanged() -> IMAGE_OP_UPDATE
            else -> IMAGE_OP_DEFAULT
        }

        // Moved to the io scheduler because saveTo writes the bitmap to a temp file; only CREATE
        // and UPDATE produce a file to upload.
        Observable.just(imageOp)
                .observeOn(Schedulers.io())
                .flatMap { op ->
                    val imageUpload = if (op == IMAGE_OP_DEFAULT || op == IMAGE_OP_DELETE) {
                        null
                    } else {
                        val tempFile = PhotoFileManager.getTempFile()
                        imageLiveData.value!!.saveTo(BaseApplication.context.contentResolver, tempFile)
                        tempFile
                    }
                    transApi.bookkeeping(
                            bookId,
                            currentTrans?.orderId,
                            BookkeepingInfo(amountStr, selectedSubCategory.value!!.id, selectedSubAccount.value!!.id, date, memo
                                    ?: "", op),
                            imageUpload
                    )
                }
                .observeOn(SchedulerProvider.mainScheduler())
                .doOnNext { messageLiveData.value = "" }
                .subscribe({
                    // startNew is passed through unchanged to the observer of saveResult.
                    saveResult.value = Pair(it, startNew)
                    if (isEditing) EventNotifier.post("biz_trans_edit") else EventNotifier.post("biz_trans_add")
                }, {
                    when (it) {
                        is ApiError -> {
                            // API codes map to specific messages; only non-API failures are
                            // logged.
                            when (it.responseCode) {
                                4385 -> errorLiveData.value = "交易金额异常"
                                4389 -> errorLiveData.value = "账户不存在"
                                4390 -> errorLiveData.value = "分类不存在"
                                else -> errorLiveData.value = "保存失败"
                            }
                        }
                        else -> {
                            errorLiveData.value = "保存异常"
                            LogHelper.logErrorDetailed("生意", "bizbook", "BizCheckoutViewModel", "保存补账失败", it)
                        }
                    }
                })
                .addTo(this)
    }

    fun loadAccounts() {
        // Online, the data is read from cache and also fetched remotely; offline, only the cache
        // is used. The failure message below depends on which mode ran.
        val mode = if (NetworkUtils2.isNetworkAvailable(BaseApplication.context)) CacheMode.CACHEANDREMOTEDISTINCT else CacheMode.ONLYCACHE
        accountApi.getAccountsWithCache(bookId, mode)
                .ioToMainFlowable()
                .subscribe({
                    // Only parent accounts get their id replaced by type, so parent comparisons in
                    // selectAccount use types while sub-account ids stay as received.
                    it.accountList.forEach { item -> item.id = item.type.toLong() }//把type当作id使用
                    accountList.value = it.accountList
                    // The target sub id is the transaction's accountId when editing with nothing
                    // selected yet, otherwise the current sub selection. With neither, the search
                    // is skipped.
                    var locateFromTrans = true
                    var accountId = -1L
                    if (selectedSubAccount.value == null && isEditing) {
                        accountId = currentTrans!!.accountId
                    } else if (selectedSubAccount.value == null) {
                        locateFromTrans = false
                    } else {
                        accountId = selectedSubAccount.value!!.id
                    }
                    var found = false
                    if (locateFromTrans) {
                        // return@subLoop leaves only the inner loop, so the outer loop keeps
                        // scanning and a later match would overwrite the selection.
                        it.accountList.forEachIndexed { accountIndex, parent ->
                            run subLoop@{
                                parent.accountList.forEachIndexed { subAccountIndex, sub ->
                                    if (accountId == sub.id) {
                                        this@BizBookkeepingVM.accountIndex = accountIndex
                                        this@BizBookkeepingVM.subAccountIndex = subAccountIndex
                                        selectedAccount.value = parent
                                        selectedSubAccount.value = sub
                                        found = true
                                        return@subLoop
                                    }
                                }
                            }
                        }
                    }
                    if (!found) {
                        // With no match, the stored parent index is reused when valid, otherwise
                        // the first parent is used.
                        val parentAccount = if (accountIndex >= 0 && accountIndex < it.accountList.size) it.accountList[accountIndex] else it.accountList[0].apply { accountIndex = 0 }
                        selectedAccount.value = parentAccount
                        // The sub index is clamped to 0 when it does not fit the chosen parent's
                        // list.
                        subAccountIndex = if (subAccountIndex >= 0 && subAccountIndex < parentAccount.accountList.size) subAccountIndex else 0
                        selectedSubAccount.value = parentAccount.accountList[subAccountIndex]
                    }
                }, {
                    if (mode == CacheMode.ONLYCACHE) {
                        errorLiveData.value = "获取账户失败，请检查网络状态"
                    } else {
                        errorLiveData.value = "获取账户失败"
                    }
                })
                .addTo(this)
    }

    fun loadCategories() {
        val mode = if (NetworkUtils2.isNetworkAvailable(BaseApplication.context)) CacheMode.CACHEANDREMOTEDISTINCT else CacheMode.ONLYCACHE
        categoryApi.getCategoryWithCache(bookId, mode)
                .subscribe({ list ->
                    val finalList = mutableListOf<Category>()
                    list.forEach {
                        // Dropping empty parents guarantees that sub index 0 exists for every
                        // entry in finalList.
                        if (it.subCategoryList.isNotEmpty()) finalList.add(it)
                    }
                    // Throwing inside onNext sends control to the error consumer below, which
                    // shows the load-failure message.
                    if (finalList.isEmpty()) throw Throwable()
                    categoryList.value = finalList
                    // A selection is chosen only while none exists, so later emissions keep what
                    // the user picked.
                    if (selectedCategory.value == null) {
                        var foundFromTrans = false
                        if (isEditing) {
                            finalList.forEachIndexed { categoryIndex2, category ->
                                run subLoop@{
                                    category.subCategoryList.forEachIndexed { subCategoryIndex2, subCategory ->
                                        if (currentTrans!!.categoryId == subCategory.id) {
                                            categoryIndex = categoryIndex2
                                            subCategoryIndex = subCategoryIndex2
                                            selectedCategory.value = category
                                            selectedSubCategory.value = subCategory
                                            foundFromTrans = true
                                            return@subLoop
                                        }
                                    }
                                }
                            }
                        }
                        if (!foundFromTrans) {
                            // Same fallback as for accounts: a valid stored index, else the first
                            // category, then a clamped sub index.
                            val subCategory = if (categoryIndex >= 0 && categoryIndex < finalList.size) finalList[categoryIndex] else finalList[0].apply { categoryIndex = 0 }
                            selectedCategory.value = subCategory
                            subCategoryIndex = if (subCategoryIndex >= 0 && subCategoryIndex < subCategory.subCategoryList.size) subCategoryIndex else 0
                            selectedSubCategory.value = subCategory.subCategoryList[subCategoryIndex]
                        }
                    }
                }, {
                    if (mode == CacheMode.ONLYCACHE) {
                        errorLiveData.value = "获取分类失败，请检查网络状态"
                    } else {
                        errorLiveData.value = "获取分类失败"
                    }
                })
                .addTo(this)
    }

    /**
     * Pins the current time when no date is set yet; otherwise it writes back the same value,
     * which still notifies observers.
     */
    fun setDateNow() {
        dateLiveData.value = date
    }

    /**
     * These strings are sent as the operation field of BookkeepingInfo.
     */
    companion object {
        //图片变更操作类型
        const val IMAGE_OP_CREATE = "CREATE"
        const val IMAGE_OP_UPDATE = "UPDATE"
        const val IMAGE_OP_DELETE = "DELETE"
        const val IMAGE_OP_DEFAULT = "DEFAULT"
    }
}
