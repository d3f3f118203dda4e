/*
 * Exposes category queries and deletion to the UI as LiveData, with failures routed into the
 * inherited errorLiveData. Each method creates a fresh LiveData, starts an Rx chain on the
 * repository and adds the subscription to this view model's disposables. Delete is a two-step
 * flow: checkDeleteCategory first yields a flag, which the caller then passes to deleteCategory as
 * canDeleteDirectly.
 */
package com.beltezo.biz.basicdatamanagement.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.basicdatamanagement.exception.CategoryNotFoundException
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.ext.ioToMainObservable
import com.beltezo.ext.subscribeToLiveData
import com.beltezo.trans.R
import io.reactivex.functions.Action
import unnamed.BaseApplication
import unnamed.BasicDataManager
import unnamed.CategoryListData
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import unnamed.errorMessage

class CategoryViewModel(private val repository: BasicDataManager): BaseViewModel() {

    /**
     * The result is (categoryId, depth, flag). For example, depth 1 gives (id, 1, false) without
     * touching the repository.
     */
    fun checkDeleteCategory(categoryId: Long,depth : Int): MutableLiveData<Triple<Long,Int,Boolean>> {
        val triple = MutableLiveData<Triple<Long,Int,Boolean>>()
        val single = when(depth){
            1 ->{//一级分类
                Observable.just(Triple(categoryId, depth,false))
            }
            2 ->{//二级分类
                repository.isCategoryDeletable(categoryId).map {
                    Triple(categoryId, depth,it)
                }
            }else ->{
                // Any depth other than 1 or 2 emits nothing, so the returned LiveData receives no
                // value.
                Observable.empty()
            }
        }
        single.ioToMainFlowable().subscribeToLiveData(triple, errorLiveData).addTo(this)
        return triple
    }

    fun deleteCategory(categoryId : Long,depth : Int,canDeleteDirectly : Boolean): MutableLiveData<String> {
        // This message is set synchronously, before the delete even starts.
        messageLiveData.value = BaseApplication.context.getString(R.string.CategoryFragment_res_id_10)
        val isDeletingCorporation = vmLiveData<String>()
        repository.deleteCategory(categoryId,depth,canDeleteDirectly).ioToMainObservable().subscribe(Action {
            isDeletingCorporation.value = "删除成功"
        }, Consumer {
            // If the error carries no message, it falls back to a string resource.
            errorLiveData.value = it.errorMessage() ?: BaseApplication.context.getString(R.string.CategoryFragment_res_id_12)
        }).addTo(this)
        return isDeletingCorporation
    }

    fun getFirstCategoryData(categoryType: Int): MutableLiveData<CategoryListData> {
        val baseCategory = MutableLiveData<CategoryListData>()
        // The root config must load first because queryCategoryList needs its showHierarchy value.
        // Observable.zip takes two sources plus the config, and categoryListBuilder(false) is
        // passed as the combining function.
        val flowable = repository.queryCategoryRootConfig().flatMap{config ->
            Observable.zip(
                Observable.just(config),
                repository.queryCategoryList(categoryType, config.showHierarchy),
                repository.queryCategoryAmountByType(categoryType),
                repository.categoryListBuilder(false)
            )
        }
        flowable.ioToMainFlowable().subscribeToLiveData(baseCategory, errorLiveData).addTo(this)
        return baseCategory
    }

    fun getSecondCategoryData(categoryType: Int, firstCategoryId: Long): MutableLiveData<CategoryListData> {
        val baseCategory = MutableLiveData<CategoryListData>()
        // The parent category is loaded first. The zipped list data is then copied with
        // baseCategory set to that parent.
        val flowable = repository.queryCategory(firstCategoryId).flatMap {
            Observable.zip(
                repository.queryCategoryRootConfig(),
                repository.queryCategories(firstCategoryId),
                repository.queryCategoryAmount(categoryType, firstCategoryId),
                repository.categoryListBuilder(false)
            ).zipWith(Observable.just(it)) { categoryListData, parentVo ->
                categoryListData.copy(baseCategory = parentVo)
            }
        }
        flowable.ioToMainFlowable().subscribe({
            baseCategory.value = it
        }, {
            // A missing parent posts null instead of an error, so observers must handle a null
            // CategoryListData. Other errors post their message, or an empty string if there is
            // none.
            if (it is CategoryNotFoundException) {
                baseCategory.value = null
            } else {
                errorLiveData.value = it.errorMessage() ?: ""
            }
        }).addTo(this)
        return baseCategory
    }
}
