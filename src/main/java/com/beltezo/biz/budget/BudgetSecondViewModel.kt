/*
 * Builds the rows of a budget screen for one first-level category and saves amount changes to it
 * and its sub-budgets. loadBudgetItems records the transaction type, frequency and time range,
 * then runs buildBudgetItems off the main thread. That pass fetches or creates the first-level
 * item, sums the set sub-budgets into childBudgetTotal, and keeps the header row apart in
 * mFirstBudgetItem. The save, refresh and delete methods each wrap a blocking service call in a
 * source moved to IO, and post true or an error message to errorLiveData. The update and persist
 * methods read state left by a finished load, so a load must complete before they run.
 */
package com.beltezo.biz.budget

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.book.exception.AclPermissionException
import com.beltezo.book.exception.BudgetException
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.ext.ioToMainObservable
import com.beltezo.ext.subscribeToLiveData
import com.beltezo.trans.R
import unnamed.AbstractSource
import unnamed.ServiceRegistry
import unnamed.AppContextHolder
import unnamed.BookManager
import unnamed.BudgetMainItem
import unnamed.EdgeItem
import unnamed.ElapsedClock
import unnamed.ErrorMessage
import com.beltezo.helper.CommonBasicDataIconResourcesHelper as IconNameHelper
import unnamed.BasicDataIconHelper as IconResolver
import io.reactivex.Observable
import unnamed.RecurringTransaction
import kotlin.math.absoluteValue

class BudgetSecondViewModel : BaseViewModel() {
    /**
     * Set by loadBudgetItems; 1 gives expense rows, and any other value gives income rows.
     */
    private var transactionType: Int = 0
    /**
     * Amount of the first-level item as read by the last build; only this class writes it.
     */
    var firstBudgetAmount: Double = 0.0
        private set
    /**
     * Sum of the amounts of rows after index 0 whose fid is nonzero. updateFirstBudget rejects
     * amounts below it, and persistFirstBudget writes it into the first-level item.
     */
    private var childBudgetTotal: Double = 0.0
    /**
     * Assigned by each build; reading it, or mFirstBudgetItem, before a build has run throws
     * because both are lateinit.
     */
    lateinit var mFirstBudgetItemVo: RecurringTransaction
    lateinit var mFirstBudgetItem: BudgetMainItem
    var hasSubBudget: Boolean = false
        private set
    /**
     * Copied into newly saved sub-budgets by updateSecondBudget; stays -1 until loadBudgetItems
     * starts its work.
     */
    private var frequency: Int = -1
    private var eventStart: Long = -1
    private var eventEnd: Long = -1

    /**
     * Makes blocking service calls, so loadBudgetItems runs it inside its IO source. Returns only
     * the sub-budget rows plus a trailing EdgeItem, while the first-level row is stored in
     * mFirstBudgetItem.
     */
    fun buildBudgetItems(
        firstCategoryId: Long,
        firstBudgetSourceKey: String?,
        freq: Int,
        eventStart: Long,
        eventEnd: Long,
        rootSourceKey: String?
    ): List<ElapsedClock> {
        val categoryBudgetService = ServiceRegistry.getDefault().getCategoryBudgetService()
        val result = ArrayList<ElapsedClock>()
        // With no source key a new item is inserted under rootSourceKey, otherwise one is created
        // from the key; a null from either call throws through !!.
        mFirstBudgetItemVo = if (TextUtils.isEmpty(firstBudgetSourceKey)) {
            categoryBudgetService.insertItem(
                firstCategoryId,
                freq,
                eventStart,
                eventEnd,
                rootSourceKey
            )!!
        } else {
            categoryBudgetService.createItem(
                firstBudgetSourceKey,
                firstCategoryId,
                freq,
                eventStart,
                eventEnd
            )!!
        }
        firstBudgetAmount = mFirstBudgetItemVo.amount
        // The first-level budget goes first, followed by its sub-budgets
        val budgetItemVos = categoryBudgetService.queryByAccount(mFirstBudgetItemVo)
        // Index 0 is therefore always the first-level item, which the loop below treats as the
        // header and never counts toward childBudgetTotal.
        budgetItemVos.add(0, mFirstBudgetItemVo)
        val isExpense = transactionType == 1
        // Reset so that a repeated build does not add onto the totals from the previous one.
        hasSubBudget = false
        childBudgetTotal = 0.0

        for (i in 0..budgetItemVos.lastIndex) {
            val budgetItemVo = budgetItemVos[i]
            // Only children with a nonzero fid count. For example, children of 200 and 300 with
            // fid set and one with fid 0 give childBudgetTotal 500 and hasSubBudget true.
            if (i != 0 && budgetItemVo.fid != 0L) {
                childBudgetTotal += budgetItemVo.amount
                if (!hasSubBudget) {
                    hasSubBudget = true
                }
            }

            val mainType = budgetItemVo.getCategory()
            // A row without a category is dropped from display, but its amount has already been
            // added to childBudgetTotal above.
            if (mainType == null) {
                continue
            }

            val topTip: String
            val budgetTip: String
            val endTip: String
            val budget: Double
            val progress: Float
            if (isExpense) {
                // An fid of 0 is treated as a budget that is not set, so the row shows the unset
                // label, an empty amount and no progress.
                if (budgetItemVo.fid == 0L) {
                    budgetTip = ""
                    endTip = "支出"
                    topTip = "支出预算 未设置"
                    progress = 0.0f
                } else {
                    // Nonzero progress is floored at 0.0356 so that a small spend still draws a
                    // visible bar. For example, paidProgress 0.01 shows as 0.0356, while 0.5 stays
                    // 0.5.
                    progress = if (budgetItemVo.amount == 0.0) {
                        0.0f
                    } else if (budgetItemVo.paidProgress <= 0.0356) {
                        0.0356f
                    } else {
                        budgetItemVo.paidProgress
                    }

                    // A negative paidAmount picks the over-spend label, and budget shows its
                    // absolute value, so -50 is displayed as 50.
                    endTip = if (budgetItemVo.paidAmount < 0.0) "超支" else "余额"
                    budgetTip = budgetItemVo.amount.toString() + ""
                    topTip = "支出预算 "
                }
                budget = budgetItemVo.paidAmount.absoluteValue
            } else if (budgetItemVo.fid == 0L) {
                budget = budgetItemVo.doneAmount
                budgetTip = ""
                endTip = "收入"
                topTip = "收入目标 未设置"
                progress = 0.0f
            } else {
                // Income progress is capped at 1 once doneAmount passes the target, and is
                // otherwise floored at 0.0356 like the expense bar.
                progress = if (budgetItemVo.doneAmount == 0.0) {
                    0.0f
                } else if (budgetItemVo.doneAmount > budgetItemVo.amount) {
                    1.0f
                } else if (budgetItemVo.doneProgress <= 0.0356) {
                    0.0356f
                } else {
                    budgetItemVo.doneProgress
                }

                endTip = if (budgetItemVo.paidAmount < 0.0) "超收" else "已收"
                budgetTip = budgetItemVo.amount.toString() + ""
                // Past the target only the excess is shown. For example, doneAmount 1200 against
                // amount 1000 shows 200, while 800 shows 800.
                budget = if (budgetItemVo.doneAmount > budgetItemVo.amount) {
                    budgetItemVo.doneAmount - budgetItemVo.amount
                } else {
                    budgetItemVo.doneAmount
                }
                topTip = "收入目标 "
            }

            // Names of bundled icons map to a resource id, other names resolve to a file path, and
            // an empty name keeps the default icon.
            var categoryIcon = IconResolver.getDefaultIconRes()
            var categoryIconFile: String? = null
            if (!TextUtils.isEmpty(mainType.getIconName())) {
                if (IconNameHelper.containsIcon(mainType.getIconName())) {
                    categoryIcon = IconNameHelper.getIconResId(mainType.getIconName())
                } else {
                    categoryIconFile = IconResolver.resolveIconPath(mainType.getIconName())
                }
            }

            // Only set budgets can be flagged as over, whatever the transaction type.
            val isOverBudget = budgetItemVo.fid != 0L && budgetItemVo.doneAmount > budgetItemVo.amount
            // Passes true as the last argument only for index 1. If that row was skipped for a
            // missing category, no row receives true.
            if (i > 0) {
                result.add(
                    BudgetMainItem(
                        categoryIcon,
                        categoryIconFile,
                        mainType.getName(),
                        progress,
                        topTip,
                        budgetTip,
                        endTip,
                        budget,
                        isOverBudget,
                        isExpense,
                        budgetItemVo,
                        i == 1
                    )
                )
            } else {
                mFirstBudgetItem = BudgetMainItem(
                    categoryIcon,
                    categoryIconFile,
                    mainType.getName(),
                    progress,
                    topTip,
                    budgetTip,
                    endTip,
                    budget,
                    isOverBudget,
                    isExpense,
                    budgetItemVo
                )
            }
        }
        // The trailing EdgeItem is appended even when there are no sub-budget rows.
        result.add(EdgeItem())
        return result
    }

    /**
     * The fields are assigned inside the source, so they change only once the IO work starts. The
     * returned LiveData gets one list, and failures go to errorLiveData.
     */
    fun loadBudgetItems(
        transactionType: Int,
        firstCategoryId: Long,
        firstBudgetSourceKey: String?,
        freq: Int,
        eventStart: Long,
        eventEnd: Long,
        rootSourceKey: String?
    ): MutableLiveData<List<ElapsedClock>> {
        val result = MutableLiveData<List<ElapsedClock>>()
        val safeSource = Observable.create<List<ElapsedClock>> { emitter ->
            this.transactionType = transactionType
            this.frequency = freq
            this.eventStart = eventStart
            this.eventEnd = eventEnd
            emitter.onNext(
                buildBudgetItems(
                    firstCategoryId,
                    firstBudgetSourceKey,
                    freq,
                    eventStart,
                    eventEnd,
                    rootSourceKey
                )
            )
            emitter.onComplete()
        }
        val disposable = safeSource.ioToMainFlowable().subscribeToLiveData(result, errorLiveData)
        disposable.addTo(this)
        return result
    }

    @Throws(AclPermissionException::class, BudgetException::class)
    fun updateFirstBudget(budgetAmount: Double) {
        val budgetService = BookManager.getDefault().getBudgetService()
        // Refuses before anything is written. For example, 400 against children summing to 500
        // throws a BudgetException.
        if (budgetAmount < childBudgetTotal) {
            throw BudgetException(
                AppContextHolder.application.getString(R.string.BudgetManagementActivity_res_id_23)
            )
        }
        // An unset item with an empty memo is saved as new. Otherwise the service is called only
        // when the amount differs from the stored one under Double.compare.
        if (mFirstBudgetItemVo.fid == 0L && TextUtils.isEmpty(mFirstBudgetItemVo.memo)) {
            mFirstBudgetItemVo.amount = budgetAmount
            budgetService.saveBudget(mFirstBudgetItemVo)
        } else if (java.lang.Double.compare(mFirstBudgetItemVo.amount, budgetAmount) != 0) {
            mFirstBudgetItemVo.amount = budgetAmount
            budgetService.isBudgetUsed(mFirstBudgetItemVo)
        }
    }

    fun saveFirstBudget(newBudgetAmount: Double): MutableLiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        // The update runs on IO. On success result becomes true; any throwable, including a
        // BudgetException, posts its message or an empty string to errorLiveData.
        val disposable = AbstractSource.create { emitter ->
            updateFirstBudget(newBudgetAmount)
            emitter.onComplete()
        }.ioToMainFlowable().subscribe({ result.value = true }, { throwable ->
                errorLiveData.value = ErrorMessage.getMessage(throwable) ?: ""
            }
        )
        disposable.addTo(this)
        return result
    }

    @Throws(BudgetException::class, AclPermissionException::class)
    fun updateSecondBudget(budgetAmount: Double, budgetItemVo: RecurringTransaction?) {
        val budgetService = BookManager.getDefault().getBudgetService()
        // A null item does nothing and reports no error.
        if (budgetItemVo != null) {
            // A new sub-budget takes the frequency and range recorded by the last load, and the
            // first-level memo as its note.
            if (budgetItemVo.fid == 0L && TextUtils.isEmpty(budgetItemVo.memo)) {
                budgetItemVo.frequency = frequency
                budgetItemVo.eventStart = eventStart
                budgetItemVo.eventEnd = eventEnd
                budgetItemVo.amount = budgetAmount
                budgetItemVo.note = mFirstBudgetItemVo.memo
                budgetService.saveBudget(budgetItemVo)
            } else if (budgetItemVo.amount != budgetAmount) {
                budgetItemVo.amount = budgetAmount
                budgetService.isBudgetUsed(budgetItemVo)
            }
        }
    }

    fun saveSecondBudget(newBudgetAmount: Double, curBudgetItemVo: RecurringTransaction): MutableLiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        val disposable = AbstractSource.create { emitter ->
            updateSecondBudget(newBudgetAmount, curBudgetItemVo)
            emitter.onComplete()
        }.ioToMainFlowable().subscribe({ result.value = true }, { throwable ->
                errorLiveData.value = ErrorMessage.getMessage(throwable) ?: ""
            }
        )
        disposable.addTo(this)
        return result
    }

    fun deleteData(id: Long): MutableLiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        // Deletes on IO and reports through result or errorLiveData, like the save methods.
        val disposable = AbstractSource.create { emitter ->
            deleteBudget(id)
            emitter.onComplete()
        }.ioToMainFlowable().subscribe({ result.value = true }, { throwable ->
                errorLiveData.value = ErrorMessage.getMessage(throwable) ?: ""
            }
        )
        disposable.addTo(this)
        return result
    }

    fun refreshData(): MutableLiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        val disposable = AbstractSource.create { emitter ->
            persistFirstBudget()
            emitter.onComplete()
        }.ioToMainFlowable().subscribe({ result.value = true }, { throwable ->
                errorLiveData.value = ErrorMessage.getMessage(throwable) ?: ""
            }
        )
        disposable.addTo(this)
        return result
    }

    @Throws(AclPermissionException::class, BudgetException::class)
    fun persistFirstBudget() {
        val budgetService = BookManager.getDefault().getBudgetService()
        // Uses the same branching as updateFirstBudget, but writes childBudgetTotal as the amount
        // and skips the lower-bound check.
        if (mFirstBudgetItemVo.fid == 0L && TextUtils.isEmpty(mFirstBudgetItemVo.memo)) {
            mFirstBudgetItemVo.amount = childBudgetTotal
            budgetService.saveBudget(mFirstBudgetItemVo)
        } else if (java.lang.Double.compare(mFirstBudgetItemVo.amount, childBudgetTotal) != 0) {
            mFirstBudgetItemVo.amount = childBudgetTotal
            budgetService.isBudgetUsed(mFirstBudgetItemVo)
        }
    }

    @Throws(AclPermissionException::class)
    fun deleteBudget(budgetId: Long) {
        BookManager.getDefault().getBudgetService().deleteBudgetById(budgetId)
    }

    companion object
}
