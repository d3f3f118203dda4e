/*
 * Backs a service edit screen: bindService stores the service being edited, publishes its pictures
 * and a discount summary, and loads the shop's category list, which is reloaded whenever a
 * category-change event arrives on the EventBus. saveService, uploadPic and deleteService all work
 * on that same stored service and dereference service.value with !!, so bindService must run
 * before any of them. Progress text goes to messageLiveData, results to message or errorLiveData,
 * and each subscription is tied to the view model through addTo. Successful saves and deletes post
 * a service-change event on the bus.
 */
package com.beltezo.beautybook.services

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizProductApi
import com.beltezo.api.BizProductCategoryApi
import com.beltezo.api.BizServicesApi
import com.beltezo.api.uploadProductImage
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.Category
import com.beltezo.data.bean.Pic
import com.beltezo.data.bean.VipDiscount
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.rxcache.model.CacheMode
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.TypedBase
import unnamed.getBookId
import unnamed.toErrorMessage
import unnamed.RxCacheManager

class ServiceEditVM : BaseViewModel(), GroupedEventReceiver {
    val service = MutableLiveData<BizServicesApi.Service>()
    val categories = MutableLiveData<List<Category>>()
    val pics = MutableLiveData<List<Pic>>()
    val discountText = MutableLiveData<String>()
    val message = MutableLiveData<String>()

    private val productApi = BizProductApi.create()
    private val serviceApi = BizServicesApi.create()
    private val categoryApi = BizProductCategoryApi.create()

    init {
        vmLiveData(categories)
        vmLiveData(service)
        vmLiveData(message)
        vmLiveData(pics)
        // Registration here is undone in onCleared; without that the bus would keep delivering
        // category events to a cleared view model.
        EventBus.register(this)
    }

    fun loadCategories() {
        messageLiveData.value = "正在获取分类信息"
        // Cache entries are keyed by book id, so one book's category list is never served for
        // another, and CategoryListType gives the cache layer the generic list type. A failure
        // with no readable message falls back to a fixed error text.
        RxCacheManager.wrapRequest(categoryApi.queryCategoryList(getBookId()))
            .cacheKey(getBookId().toString() + "-categoryList")
            .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
            .cacheType(CategoryListType())
            .ioToMainFlowable()
            .subscribe({ categories.value = it }, { errorLiveData.value = it.toErrorMessage() ?: "获取分类失败" }).addTo(this)
    }

    fun bindService(service: BizServicesApi.Service) {
        this.service.value = service
        this.pics.value = service.pics
        // A null discount list is treated as empty, which formats to the no-discount text.
        this.discountText.value = formatDiscount(service.vipDiscountList ?: emptyList())
        loadCategories()
    }

    fun saveService(name: String, categoryId: Long, price: Double, serviceTime: Int, remark: String) {
        // The edits are written into the bound object in place, so the instance held by service
        // keeps them even if the request later fails.
        service.value!!.apply {
            this.name = name
            this.categoryId = categoryId
            this.price = price
            this.serviceTime = serviceTime
            this.remark = remark
        }.also {
            messageLiveData.value = "正在保存"

            // An itemId above zero means the service already exists and is updated; zero or
            // negative means a new one is created. Both branches post the same change event on
            // success.
            if (it.itemId > 0) {
                serviceApi.updateService(getBookId(), it).ioToMainFlowable().subscribe({
                    EventBus.post("beauty_book_service_change")
                    message.value = "保存成功"
                }, {
                    errorLiveData.value = it.toErrorMessage() ?: "保存失败"
                }).addTo(this)
            } else {
                serviceApi.createService(getBookId(), it).ioToMainFlowable().subscribe({
                    EventBus.post("beauty_book_service_change")
                    message.value = "保存成功"
                }, {
                    errorLiveData.value = it.toErrorMessage() ?: "保存失败"
                }).addTo(this)
            }
        }
    }

    fun updateVipDiscount(vipDiscount: List<VipDiscount>) {
        // With no service bound the list is not stored, but the summary text is still refreshed.
        service.value?.vipDiscountList = vipDiscount
        discountText.value = formatDiscount(vipDiscount)
    }

    /**
     * Each discount is divided by ten, full price (10.0) is dropped, and the rest are sorted
     * ascending; equal lowest and highest give one value, otherwise a range. For example 85, 90
     * and 100 become 8.5 and 9.0, giving "8.5～9折" once ".0" is removed. An empty list, or one
     * holding only full-price entries, yields the no-discount text.
     */
    fun formatDiscount(vipDiscount: List<VipDiscount>): String {
        return (vipDiscount
            .takeUnless { it.isEmpty() }
            ?.asSequence()
            ?.map { it.discount.div(10.0) }
            ?.filter { it != 10.0 }
            ?.sortedWith(PriceComparator())
            ?.toList()
            ?.takeUnless { it.isEmpty() }
            ?.let {

                if (it.first() == it.last()) {
                    "${it.first()}折"
                } else {
                    "${it.first()}～${it.last()}折"
                }
            }
            ?: "无折扣")
            .replace(".0", "")
    }

    fun uploadPic(imageBytes: ByteArray) {
        messageLiveData.value = "正在上传配图"
        productApi.uploadProductImage(getBookId(), imageBytes).subscribe({
            // The uploaded picture replaces any existing pictures rather than being appended,
            // leaving exactly one.
            service.value!!.apply {
                this.pics = listOf(it)
            }.also {
                pics.value = it.pics
            }
        }, {
            errorLiveData.value = it.toErrorMessage() ?: "图片上传失败"
        }).addTo(this)
    }

    override fun getGroup(): String = ""
    override fun getSupportedKeys(): Array<String> = arrayOf("biz_book_category_change")

    /**
     * Only the category-change key is listed in getSupportedKeys, and it triggers a fresh category
     * load.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            "biz_book_category_change" -> {
                loadCategories()
            }
        }
    }

    fun deleteService() {
        messageLiveData.value = "正在删除"
        // Deletes by the bound service's itemId; calling this before bindService throws on the !!.
        serviceApi.deleteService(getBookId(), service.value!!.itemId).ioToMainFlowable().subscribe({
            EventBus.post("beauty_book_service_change")
            message.value = "删除成功"
        }, {
            errorLiveData.value = it.toErrorMessage() ?: "删除失败"
        }).addTo(this)
    }

    override fun onCleared() {
        EventBus.unregister(this)
        super.onCleared()
    }

    class CategoryListType : TypedBase<List<Category>>()

    /**
     * Plain ascending numeric order, so in formatDiscount the first entry is the lowest rate and
     * the last the highest.
     */
    private class PriceComparator : Comparator<Double> {
        override fun compare(o1: Double, o2: Double) = compareValues(o1, o2)
    }
}
