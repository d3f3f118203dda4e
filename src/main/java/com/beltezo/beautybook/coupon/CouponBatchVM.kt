/*
 * Backs a screen showing one coupon batch: LiveData registered through vmLiveData hold the
 * selected batch, its coupon list (loaded page by page), toast text and the exported file.
 * selectBatch must run first, because onReceive2 and loadNextPage read batchLiveData.value with
 * !!. The view model registers on EventBus for "beauty_book_coupon_change" and unregisters in
 * onCleared. When that key arrives, it re-queries the batch and reloads the list from page 1.
 * blockCouponBatch posts that key after a successful block.
 */
package com.beltezo.beautybook.coupon

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizCouponApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import java.io.File
import java.io.FileOutputStream
import unnamed.CropPaths
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.getBookId

class CouponBatchVM : BaseViewModel(), GroupedEventReceiver {

    private val batchLiveData = MutableLiveData<BizCouponApi.CouponBatch>()
    private val couponListLiveData = MutableLiveData<List<BizCouponApi.Coupon>>()
    private val toastLiveData = MutableLiveData<String>()
    private val exportFileLiveData = MutableLiveData<File>()
    private val api = BizCouponApi.create()
    /**
     * page is the 1-based page last requested; totalPages comes from the most recent successful
     * list response.
     */
    var page = 1
    var totalPages = 1

    init {
        vmLiveData(exportFileLiveData)
        vmLiveData(couponListLiveData)
        vmLiveData(toastLiveData)
        vmLiveData(batchLiveData)
        EventBus.register(this)
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        messageLiveData.postValue("正在更新剩余数量")
        //更新剩余数量
        api.queryCouponBatch(getBookId(), batchLiveData.value!!.id)
                .ioToMainFlowable()
                .doOnNext { batch ->
                    page = 1
                    // With page reset to 1, loadCouponList replaces the list instead of appending
                    // to it.
                    loadCouponList(batch.id)
                }.subscribe({ batch ->
                    //单独更新一下批次信息，其他不用更新
                    batchLiveData.value = batch
                }, {
                    errorLiveData.value = ErrorMessage.of(it) ?: "更新失败"
                })
                .addTo(this)
    }

    override fun getGroup(): String {
        return ""
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf("beauty_book_coupon_change")
    }

    override fun onCleared() {
        EventBus.unregister(this)
        super.onCleared()
    }

    fun blockCouponBatch(batchId: String) {
        messageLiveData.value = "正在停用卡券"
        api.blockCouponBatch(getBookId(), batchId)
                .ioToMainFlowable()
                .subscribe({
                    // This receiver supports this key, so the post leads back to onReceive2, which
                    // refreshes the batch and its list.
                    EventBus.post("beauty_book_coupon_change")
                    toastLiveData.value = "卡券已停用"
                }, {
                    errorLiveData.value = ErrorMessage.of(it) ?: "停用失败，请稍后重试"
                }).addTo(this)
    }

    fun exportCoupon(batchId: String) {
        messageLiveData.value = "正在导出卡券"
        api.exportCoupon(getBookId(), batchId)
                .map {
                    // The header name is cut to its last path segment, so "a/b.xls" becomes
                    // "b.xls". An empty name, ".", ".." or a missing header falls back to a
                    // timestamp plus ".xls".
                    val fileName = it.headers().get("FileName")
                            ?.let { name -> File(name).name }
                            ?.takeIf { name -> name.isNotEmpty() && name != "." && name != ".." }
                            ?: System.currentTimeMillis().toString() + ".xls"
                    val localFile = File(CropPaths.dir(), fileName)
                    // The body is checked before anything is deleted, so a response with no body
                    // leaves any existing file in place.
                    val body = it.body() ?: throw IllegalStateException("导出卡券失败")

                    // A file already at this name is deleted and then rewritten with the
                    // downloaded bytes.
                    if (localFile.exists()) {
                        localFile.delete()
                    }

                    body.byteStream().use { input ->
                        FileOutputStream(localFile).use { output ->
                            input.copyTo(output)
                        }
                    }
                    localFile
                }.ioToMainFlowable()
                .subscribe({
                    exportFileLiveData.value = it
                }, {
                    errorLiveData.value = ErrorMessage.of(it) ?: "导出卡券失败"
                }).addTo(this)
    }

    fun getBatchLiveData(): MutableLiveData<BizCouponApi.CouponBatch> {
        return batchLiveData
    }

    fun getCouponListLiveData(): MutableLiveData<List<BizCouponApi.Coupon>> {
        return couponListLiveData
    }

    fun getToastLiveData(): MutableLiveData<String> {
        return toastLiveData
    }

    fun getExportFileLiveData(): MutableLiveData<File> {
        return exportFileLiveData
    }

    fun selectBatch(batch: BizCouponApi.CouponBatch) {
        batchLiveData.value = batch
        loadCouponList(batch.id)
    }

    fun loadCouponList(batchId: String) {
        if (page == 1) {
            messageLiveData.value = "正在加载卡券详情"
        }
        api.queryCouponList(getBookId(), batchId, page)
                .ioToMainFlowable()
                .subscribe({
                    totalPages = it.totalPage
                    // Page 1 replaces the shown list; later pages are appended to the current
                    // value.
                    if (page == 1) {
                        couponListLiveData.value = it.dataList
                    } else {
                        couponListLiveData.value = couponListLiveData.value!! + it.dataList
                    }
                }, {
                    // Rolling back lets the next loadNextPage ask for the failed page again.
                    // Example: page 2 of 5, loadNextPage sets page=3 and totalPages=3, the request
                    // fails, page returns to 2, and the next call requests page 3 again.
                    if (page > 1) {
                        page--
                    }
                    errorLiveData.value = ErrorMessage.of(it) ?: "加载卡券详情失败"
                }).addTo(this)
    }

    fun loadNextPage() {
        // A call on the last page, or while a next-page request is pending, does nothing.
        if (page >= totalPages) {
            return
        }
        page++
        // 请求返回前阻止重复加载下一页
        totalPages = page
        loadCouponList(batchLiveData.value!!.id)
    }

}
