/*
 * Builds the budget-type picker list and tracks which row is selected. loadItems runs
 * populateItems inside an Observable and hands the result to a LiveData, with errors going to
 * errorLiveData. Set selectedType and selectedId before calling loadItems so the matching row
 * starts out selected. Afterwards, selectItem changes the selection in place on the same list.
 */
package com.beltezo.biz.budget

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.ext.subscribeToLiveData
import com.beltezo.trans.R
import me.drakeet.multitype.Items
import unnamed.BaseApplication
import unnamed.BudgetHelper
import com.beltezo.biz.budget.BudgetTypeTitleBean as BudgetTitleItem
import unnamed.BudgetTypeItem
import unnamed.EventTracker6
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class BudgetTypeViewModel : BaseViewModel() {
    val items = Items()
    /**
     * Compared against each row's type, and selectedId against its rootType, only while
     * populateItems builds the list.
     */
    var selectedType = 0
    var selectedId = 0

    fun loadItems(): MutableLiveData<Items> {
        val liveData =  MutableLiveData<Items>()

        val obs = Observable.create<Items> {
            populateItems(it)
        }.ioToMainFlowable().subscribeToLiveData(liveData, errorLiveData)
        obs.addTo(this)
        return liveData
    }

    private fun populateItems(it: ObservableEmitter<Items>) {
        // items is cleared first, so each loadItems call rebuilds one full set of rows in the
        // same list.
        items.clear()
        // Two sections follow, each a title and five type rows; only the first title sets isHead,
        // which TitleAdapter uses to pick a shorter height.
        items.add(BudgetTitleItem(BaseApplication.application.getString(R.string.BudgetTypeSelectActivity_res_id_1), isHead = true))
        items.add(BudgetTypeItem(BudgetHelper.getPeriodLabel(1, 1), 1, 1, false))
        items.add(BudgetTypeItem(BudgetHelper.getPeriodLabel(2, 1), 2, 1, false))
        items.add(BudgetTypeItem(BudgetHelper.getPeriodLabel(4, 1), 4, 1, false))
        items.add(BudgetTypeItem(BudgetHelper.getPeriodLabel(8, 1), 8, 1, false))
        items.add(BudgetTypeItem(BudgetHelper.getPeriodLabel(16, 1), 16, 1, false))

        items.add(BudgetTitleItem(BaseApplication.application.getString(R.string.BudgetTypeSelectActivity_res_id_2)))
        items.add(BudgetTypeItem(BudgetHelper.getPeriodLabel(1, 2), 1, 2, false))
        items.add(BudgetTypeItem(BudgetHelper.getPeriodLabel(2, 2), 2, 2, false))
        items.add(BudgetTypeItem(BudgetHelper.getPeriodLabel(4, 2), 4, 2, false))
        items.add(BudgetTypeItem(BudgetHelper.getPeriodLabel(8, 2), 8, 2, false))
        items.add(BudgetTypeItem(BudgetHelper.getPeriodLabel(16, 2), 16, 2, false))

        // Every row whose rootType equals selectedId and whose type equals selectedType is marked;
        // if none match, nothing starts selected.
        items.filter { it is BudgetTypeItem }
                .map { it as BudgetTypeItem }
                .filter { it.rootType == selectedId && it.type == selectedType }
                .forEach { it.isSelect = true }

        // Emits the shared items field itself, so later selectItem changes show through the same
        // list.
        it.onNext(items)
        it.onComplete()
    }

    fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is BudgetTitleItem -> 3
            else -> 1
        }
    }

    /**
     * Clears isSelect on each type row up to position and sets it on the row at position, which is
     * logged and returned; a title position or one past the end clears every type row and returns
     * null.
     */
    fun selectItem(position: Int): BudgetTypeItem? {
        items.forEachIndexed { index, any ->
            if (index == position && any is BudgetTypeItem) {
                EventTracker6.logClickWithExtra("预算设置_预算类型", any.name)
                any.isSelect = true
                return any
            } else if (any is BudgetTypeItem) {
                any.isSelect = false
            }
        }

        return null
    }
}
