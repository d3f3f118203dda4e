/*
 * Backs a goods edit form by holding one Goods in LiveData and loading its details, categories and
 * units. loadGoods is the entry point: it shows the given or a blank Goods, then fetches the
 * stored item by itemId, or fills a new item from a warehouse search by barcode, and always
 * reloads both lists. The category and unit loads repoint the goods' categoryId and unitId at
 * entries in the fetched lists. selectedUnit holds a unit that exists only locally (id -2) until
 * save creates it on the server and then adds or updates the goods. The EventBus registration made
 * in init is removed in onCleared.
 */
package com.beltezo.retailbook

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizGoodsApi
import com.beltezo.api.BizMetaDataApi
import com.beltezo.api.BizProductApi
import com.beltezo.api.BizProductCategoryApi
import com.beltezo.api.BizWarehouseApi
import com.beltezo.api.addOrUpdateProductUnit
import com.beltezo.api.uploadProductImage
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.Category
import com.beltezo.data.bean.Goods
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.rxcache.model.CacheMode
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.JsonUtils3
import io.reactivex.Observable
import unnamed.ProductUnit
import unnamed.RxCacheManager
import unnamed.StringUtils2
import unnamed.TypedBase
import unnamed.bookId
import unnamed.errorMessage

class GoodsEditVM : BaseViewModel(), GroupedEventReceiver {
    object CategoryListCacheType : TypedBase<List<Category>>()
    object UnitListCacheType : TypedBase<List<ProductUnit>>()

    val categoryApi = BizProductCategoryApi.create()
    val productApi = BizProductApi.create()
    val goodsApi = BizGoodsApi.create()
    val metaDataApi = BizMetaDataApi.create()

    val categories = MutableLiveData<List<Category>>()
    val units = MutableLiveData<List<ProductUnit>>()
    val goods = MutableLiveData<Goods>()
    val message = MutableLiveData<String>()
    /**
     * A unit picked from warehouse data; an id of -2 marks one not yet on the server, which save
     * must create before storing the goods.
     */
    var selectedUnit: ProductUnit? = null

    init {
        vmLiveData(goods)
        vmLiveData(message)
        EventBus.register(this)
    }

    /**
     * Both events carry the new id, so the reload selects it in goods instead of keeping the
     * previous choice.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        if (event == "biz_book_category_change")
            loadCategoryList(eventArgs.getLong("extra.categoryId"))
        else if (event == "retail_product_unit_change") {
            loadUnitList(eventArgs.getLong("extra.unitId"))
        }
    }

    override fun getGroup(): String {
        return ""
    }

    /**
     * Only these keys reach onReceive2, so a newly handled event must be added here as well.
     */
    override fun getSupportedKeys(): Array<String>{
        return arrayOf("biz_book_category_change", "retail_product_unit_change")
    }

    fun loadGoods(goods: Goods?) {
        // A blank Goods is set at once so the later callbacks always have an object to mutate.
        this.goods.value = goods ?: Goods()

        // An itemId of 0 or below, or a null goods (which gives -1), is treated as a new item.
        val itemId = goods?.itemId ?: -1L
        if (itemId > 0) {
            goodsApi.queryGoods(itemId)
                .ioToMainFlowable()
                .subscribe({
                    this.goods.value = it
                }, {
                    errorLiveData.value = it.errorMessage() ?: "查询商品详情失败"
                })
                .addTo(this)
        } else {
            val barcode = goods?.barCode ?: ""
            if (!StringUtils2.isEmpty(barcode)) {
                searchWarehouse(barcode)
            }
        }

        loadCategoryList()
        loadUnitList()
    }

    fun delete() {
        // Returns without a request when no goods is loaded.
        val itemId = goods.value?.itemId ?: return
        messageLiveData.value = "正在删除"
        goodsApi.deleteGoods(itemId)
            .ioToMainFlowable()
            .subscribe({
                message.value = "删除成功"
                EventBus.post("retail_goods_change")
            }, {
                errorLiveData.value = it.errorMessage() ?: "删除失败"
            })
            .addTo(this)
    }

    fun loadCategoryList(targetId: Long? = null) {
        val request = categoryApi.queryCategoryList(bookId)
        // The key includes bookId so lists cached for one book are not shown for another.
        val key = "${bookId}-categoryList"
        RxCacheManager.wrapRequest(request)
            .cacheKey(key).cacheMode(CacheMode.CACHEANDREMOTEDISTINCT).cacheType(CategoryListCacheType)
            .subscribe({
                // The wanted id is the explicit target, else the current category, else -1; if it
                // is not in the list the first category is used, or -1 when the list is empty.
                // Example: no target, categoryId 7, ids [3, 5] gives categoryId 3.
                val c = targetId ?: goods.value?.categoryId ?: -1L
                goods.value?.run {
                    this.categoryId = (it.firstOrNull { it.id == c } ?: it.firstOrNull())?.id ?: -1
                }
                categories.value = it
            }, {
                errorLiveData.value = "分类信息查询失败"
            })
            .addTo(this)
    }

    @SuppressLint("CheckResult")
    fun loadUnitList(targetId: Long? = null) {
        val key = "${bookId}-unitList"
        val request = metaDataApi.getProductUnits(bookId)
        RxCacheManager.wrapRequest(request).cacheKey(key).cacheMode(CacheMode.CACHEANDREMOTEDISTINCT).cacheType(UnitListCacheType)
            .ioToMainFlowable().subscribe({
                // A mutable copy lets a placeholder be appended without changing the emitted list.
                val unitList = it.toMutableList()
                if (selectedUnit != null) {
                    // keep the name before the lookup may clear the selection
                    val selectedName = selectedUnit?.name
                    // The match is by name, so once the server list contains a locally added unit,
                    // the selection switches to the server entry.
                    selectedUnit = it.firstOrNull { it.name == selectedUnit?.name }
                    if (selectedUnit == null) {
                        // When the name is still unknown, the placeholder is kept with id -2 so
                        // the picker can show it.
                        selectedUnit = ProductUnit(-2, selectedName ?: "")
                        unitList.add(selectedUnit!!)
                    }
                    else {
                        // Goods that point at the placeholder are moved to the real id once the
                        // server list has that name.
                        if (goods.value?.unitId == -2L) {
                            goods.value?.unitId = selectedUnit?.id ?: -2
                        }
                    }
                }

                // The id is looked up in unitList, placeholder included, but the fallback is the
                // first unit of the server list.
                val unit = targetId ?: goods.value?.unitId ?: -1L
                goods.value?.run {
                    this.unitId = (unitList.firstOrNull { it.id == unit } ?: it.firstOrNull())?.id ?: -1
                }
                units.value = unitList
            }, {
                errorLiveData.value = it.errorMessage() ?: "获取单位信息失败"
            })
            .addTo(this)
    }

    @SuppressLint("CheckResult")
    fun save() {
        messageLiveData.value = "正在保存"
        // This throws if no goods is loaded, so loadGoods must run first.
        val item = goods.value!!
        (selectedUnit?.let {
            // A unit with a null id or an id of 0 or below, such as -2, is created first; the
            // value it emits becomes the unit id in the map below.
            if ((it.id ?: 0) <= 0) {
                BizMetaDataApi.create().addOrUpdateProductUnit(bookId, selectedUnit!!)
            } else {
                Observable.just(item.unitId)
            }
        } ?: Observable.just(item.unitId))
            .map {
                // The resolved id is written to both selectedUnit and the item, so a later save
                // does not create the same unit again.
                selectedUnit?.id = it
                item.unitId = it
                item
            }.flatMap {
                // For a new item the result of addGoods is emitted; for an update the local item
                // is emitted instead of the API result.
                if (item.itemId <= 0) {
                    goodsApi.addGoods(item)
                } else goodsApi.updateGoods(item).map { item }
            }.ioToMainFlowable()
            .subscribe({
                message.value = "保存成功"
                val data = Bundle()
                // The saved goods travels with the change event so listeners can use it without a
                // reload.
                data.putParcelable("extra.goods", it)
                EventBus.post("retail_goods_change", data)
            }, {
                errorLiveData.value = it.errorMessage() ?: "保存失败"
            })
            .addTo(this)
    }

    fun uploadImage(imageBytes: ByteArray) {
        messageLiveData.value = "正在上传图片"
        productApi.uploadProductImage(bookId, imageBytes).subscribe({
            val item = goods.value!!
            // This replaces all existing pictures with the one just uploaded.
            item.pics = listOf(it)
            goods.value = item
        }, {
            errorLiveData.value = it.errorMessage() ?: "图片上传失败"
        })
            .addTo(this)
    }

    override fun onCleared() {
        EventBus.unregister(this)
        super.onCleared()
    }

    /**
     * 搜索商品库
     */
    fun searchWarehouse(code: String) {
        messageLiveData.value = "正在查询商品库"
        BizWarehouseApi.create()
            .search(code)
            .ioToMainFlowable()
            .doOnNext { warehouse ->
                val unitList = units.value!!.filter { it.id ?: 0 > 0 }.toMutableList()
                selectedUnit = unitList.firstOrNull { it.name == warehouse.unitName }
                if (selectedUnit == null) {
                    // An unknown unit name becomes a -2 placeholder, and save creates it on the
                    // server.
                    selectedUnit = ProductUnit(-2, warehouse.unitName)
                    unitList.add(selectedUnit!!)
                }
                units.value = unitList
            }
            .subscribe({ warehouse ->
                goods.value!!.apply {
                    this.barCode = warehouse.barCode
                    this.name = warehouse.name
                    // For a placeholder this sets unitId to -2, which loadUnitList later swaps for
                    // the real id.
                    this.unitId = selectedUnit!!.id!!
                }.run {
                    goods.value = this
                }
            }, {
                // A failed search only clears the progress message and leaves the form as entered.
                messageLiveData.value = ""
            })
            .addTo(this)
    }

    fun update(
        name: String? = null,
        categoryId: Long? = null,
        unitId: Long? = null,
        sellPrice: Double? = null,
        purchasePrice: Double? = null,
        barCode: String? = null,
        memo: String? = null
    ) {
        // Each null argument leaves its field unchanged.
        val item = goods.value?: return
        val oldJson = JsonUtils3.toJsonString(item)
        name?.run { item.name = this }
        categoryId?.run { item.categoryId = this }
        unitId?.run { item.unitId = this }
        sellPrice?.run { item.price = this }
        purchasePrice?.run { item.purchasePrice = this }
        barCode?.run { item.barCode = this }
        memo?.run { item.remark = this }

        val json = JsonUtils3.toJsonString(item)
        // Comparing the JSON before and after means observers are notified only on a real change;
        // for example, passing the current name again posts nothing.
        if (oldJson != json) {
            goods.value = item
        }
    }
}
