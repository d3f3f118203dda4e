/*
 * Holds the list being edited as two parallel lists: display beans in items and repository records
 * in templates. Both have the same length and order, so one index names the same template in each.
 * Loading fills both lists from the repository, sorted by ordered. Selection, moving and deletion
 * work by index, and saveTemplateList writes the current order back. Subscriptions passed to
 * addDisposable are disposed in onCleared.
 */
package com.beltezo.biz.supertransactiontemplate.activity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.beltezo.biz.supertrans.data.source.SuperTransRepository
import com.beltezo.book.db.model.TransactionListTemplateVo
import unnamed.AbstractSource as Completable2
import unnamed.CompositeDisposable2
import io.reactivex.disposables.Disposable
import unnamed.EditSuperTemplateBean
import unnamed.Logger2
import unnamed.MainThreadScheduler
import unnamed.EventBus as NotificationCenter
import io.reactivex.Observable
import unnamed.IoSchedulerProvider

class EditViewModel : ViewModel() {
    /**
     * One bean per template, at the same index as its record in templates.
     */
    val items: MutableList<EditSuperTemplateBean> = mutableListOf()
    private val templates: MutableList<TransactionListTemplateVo> = mutableListOf()
    private val disposables = CompositeDisposable2()

    fun addDisposable(disposable: Disposable) {
        disposables.insert(disposable)
    }

    public override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * 多选的反选
     */
    fun toggleSelection(position: Int) {
        // position must be a valid index, otherwise this throws IndexOutOfBoundsException.
        items[position].isSelect = !items[position].isSelect
    }

    /**
     *  是否全选所有多选
     */
    fun toggleSelectAll() {
        // Clears every selection if all rows are already selected and selects all rows otherwise,
        // e.g. 2 of 3 selected gives all 3 selected. An empty list gives 0 == 0 and changes
        // nothing.
        val selectAll = getSelectCount() != items.size
        items.asSequence().forEach { it.isSelect = selectAll }
    }

    /**
     * 获取所有多选的数量
     */
    fun getSelectCount(): Int {
        return items.asSequence().filter { it.isSelect }.count()
    }

    fun getTemplateId(position: Int): Long {
        return templates[position].id
    }

    fun moveItem(from: Int, to: Int) {
        // Removes the entry first, then inserts it at the target index, e.g. moving 0 to 2 in
        // [A,B,C] gives [B,C,A]. Both lists get the same move so their indexes stay paired.
        items.add(to, items.removeAt(from))
        templates.add(to, templates.removeAt(from))
    }

    fun createLoadObservable(): Observable<List<EditSuperTemplateBean>> {
        return Observable.create<List<EditSuperTemplateBean>> { emitter ->
            templates.clear()
            // Sorted in ascending order of ordered, the value saveTemplateList writes.
            templates.addAll(SuperTransRepository().getAllTemplates().sortedBy { it.ordered })

            items.clear()
            templates.forEach {
                items.add(EditSuperTemplateBean(des = it.name))
            }

            // Emits the items list itself, which the adapter also reads.
            emitter.onNext(items)
            emitter.onComplete()
        }.subscribeOn(IoSchedulerProvider.io()).observeOn(MainThreadScheduler.get())
    }

    fun createDeleteObservable(): Completable2 {
        return Completable2.create {
            // Walks both lists in lockstep, relying on them having equal length. Removing through
            // the iterators keeps the lists paired without a ConcurrentModificationException.
            val itItem = items.iterator()
            val itTemplate = templates.iterator()
            while (itItem.hasNext()) {
                val item = itItem.next()
                val template = itTemplate.next()
                if (item.isSelect) {
                    SuperTransRepository().hasTemplate(template.id)
                    itItem.remove()
                    itTemplate.remove()
                }
            }

            // 发广播
            NotificationCenter.post("deleteTransactionListTemplate")

            it.onComplete()
        }.subscribeOn(IoSchedulerProvider.io()).observeOn(MainThreadScheduler.get())
    }

    /**
     * 保存排序
     */
    @SuppressLint("CheckResult")
    fun saveTemplateList() {
        Completable2.create {
            // Numbers the templates consecutively from the current time, e.g. three templates
            // saved at T get T, T+1 and T+2, so the ascending sort in createLoadObservable gives
            // back this order.
            var index = System.currentTimeMillis()
            templates.forEach { template ->
                template.ordered = index
                SuperTransRepository().saveTemplate(template)

                index++
            }

            // 发广播
            NotificationCenter.post("editTransactionListTemplate", Bundle())
        }
            .subscribeOn(IoSchedulerProvider.io())
            .subscribe({}, {
                // This subscription is never passed to addDisposable, so onCleared does not
                // dispose it.
                Logger2.logCaught("", "trans", EditViewModel::class.java.simpleName, it)
            })
    }
}
