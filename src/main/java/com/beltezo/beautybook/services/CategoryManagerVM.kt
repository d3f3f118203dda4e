/*
 * Manages the current book's service categories: add, update, delete and load each call the
 * category API, switch back to the main thread, and report progress, errors and results through
 * LiveData. A successful add, update or delete posts "biz_book_category_change" on the EventBus.
 * This view model registers for that same key, so each such post leads back into loadCategories
 * and refreshes the list. Registration happens in init and is undone in onCleared.
 */
package com.beltezo.beautybook.services

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizProductCategoryApi
import com.beltezo.api.addCategory
import com.beltezo.api.updateCategory
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.base.mvvm.EventLiveData
import com.beltezo.data.bean.Category
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.ToastUtils
import unnamed.getBookId
import unnamed.getMessage

class CategoryManagerVM : BaseViewModel(), GroupedEventReceiver {

    val categories = MutableLiveData<List<Category>>()
    /**
     * Fires once per successful add, carrying the id the API returned for the new category.
     */
    val categoryIdEvent = EventLiveData<Long>()
    private val api: BizProductCategoryApi = BizProductCategoryApi.create()

    init {
        vmLiveData(categories)
        EventBus.register(this)
    }

    fun addCategory(name: String) {
        messageLiveData.value = "正在保存"
        api.addCategory(getBookId(), name)
            .ioToMainFlowable()
            .subscribe({
                ToastUtils.show("保存成功")
                // The new id is passed under "extra.categoryId" for other receivers of the event;
                // onReceive2 here does not read it.
                val bundle = Bundle().apply { putLong("extra.categoryId", it) }
                EventBus.post("biz_book_category_change", bundle)
                categoryIdEvent.setValue(it)
            }, {
                errorLiveData.value = it.getMessage() ?: "保存失败"
            }).addTo(this)
    }

    /**
     * Any supported event triggers a full reload, and eventArgs is ignored.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            "biz_book_category_change" -> loadCategories()
        }
    }
    override fun getSupportedKeys() = arrayOf("biz_book_category_change")
    override fun getGroup() = ""

    fun loadCategories() {
        messageLiveData.value = "正在加载"
        api.queryCategoryList(getBookId())
            .ioToMainFlowable()
            .subscribe({
                categories.value = it
            }, {
                errorLiveData.value = it.getMessage() ?: "获取服务分类失败"
            }).addTo(this)
    }

    override fun onCleared() {
        // Unregistering first means later change events can no longer start loads on a cleared
        // view model.
        EventBus.unregister(this)
        super.onCleared()
    }

    fun delete(id: Long) {
        messageLiveData.value = "删除中"
        api.deleteType(getBookId(), id)
            .map {
                true
            }
            .ioToMainFlowable()
            .subscribe({
                ToastUtils.show("删除成功")
                EventBus.post("biz_book_category_change")
            }, {
                errorLiveData.value = it.getMessage() ?: "删除失败"
            }).addTo(this)
    }

    fun update(id: Long, name: String) {
        messageLiveData.value = "正在保存"
        api.updateCategory(getBookId(), id, name)
            .ioToMainFlowable()
            .subscribe({
                ToastUtils.show("保存成功")
                EventBus.post("biz_book_category_change")
            }, {
                errorLiveData.value = "保存失败"
            }).addTo(this)
    }
}
