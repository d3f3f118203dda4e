/*
 * Fetches the pending bill and the operation notice texts for the arrears dialog and exposes them
 * through LiveData. queryBookPendingBillTask posts a loading message, optionally queries the
 * notices, then fetches the bill and clears the message. On failure it posts an error text
 * instead. getDeductTexts reads the latest notice values for display.
 */
package com.beltezo.cloud.ui.arrears

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.CloudBookApi
import unnamed.ErrorMessage
import unnamed.LogHelper
import unnamed.OperationApi
import unnamed.PageTracker

class CloudMainArrearsVM : BaseViewModel() {

    val cloudBookApi : CloudBookApi by lazy { CloudBookApi.PROVIDER.create() }
    private val operationApi : OperationApi by lazy { OperationApi.create() }
    val pageLogHelper = PageTracker()
    val loadingLive = MutableLiveData(false)
    val pendingBillLive = MutableLiveData<CloudBookApi.PendingBillResp>()
    val operationSpaceLive = MutableLiveData<OperationApi.PageNoticeResp>()
    val noticeLive = MutableLiveData<OperationApi.OperationCornerResp>()
    var deductEnabled = false

    /**
     * A null noticeCode skips the notice query; the dialog passes a code.
     */
    fun queryBookPendingBillTask(noticeCode : String? = null) {
        vmLaunchOnError({
            messageLiveData.postValue("加载中...")
            // The notice query runs first, and runCatching keeps its failure from stopping the
            // bill query.
            runCatching { noticeCode?.apply { queryOperationNotice(this) } }
            val resp = cloudBookApi.queryBookPendingBill()
            pendingBillLive.postValue(resp)
            // The empty string tells observers that loading has ended.
            messageLiveData.postValue("")
        }, {
            messageLiveData.postValue("")
            // The fallback text is used when ErrorMessage.fromThrowable returns null.
            errorLiveData.postValue(ErrorMessage.fromThrowable(it) ?: "加载失败，请稍后重试或联系客服")
            LogHelper.logCaught("神象云账本","suicloud","CloudMainArrearsVM", it)
        })
    }

    /**
     * A single request asks for both the page notice matching queryCode and the fixed corner code.
     */
    suspend fun queryOperationNotice(queryCode : String) {
        val corner = "deduct_xb_failure_recharge_corner"
        val query = OperationApi.OperationQuery(
            OperationApi.EmptyRequest(),
            body = OperationApi.PageNoticeBody(
                pageNoticeReqVo = OperationApi.PageNoticeReq(
                    pageNoticeCodeList = listOf(queryCode)
                ),
                operationCornerReqVo = OperationApi.OperationCornerReqVo(
                    operationCornerCodeList = listOf(corner)
                )
            )
        )
        val resp = operationApi.queryOperationSpaceInfo(query)
        // Comparing with true treats a null flag as failure, and nothing is posted then.
        if(resp.succeed == true) {
            val info = resp.data
            // Only the entry whose code matches is posted; if none matches, the earlier value
            // stays.
            info?.pageNoticeInfo?.pageNoticeRespList
                ?.find { it.pageNoticeCode == queryCode }
                ?.apply { operationSpaceLive.postValue(this) }
            info?.operationCornerInfo?.operationCornerRespList
                ?.find { it.operationCornerCode == corner }
                ?.apply { noticeLive.postValue(this) }
        }
    }

    /**
     * Reads .value, so it returns empty strings until the posted notices have reached the main
     * thread.
     */
    fun getDeductTexts(): Triple<String, String, String> {
        val operationText = operationSpaceLive.value?.text ?: ""
        val operationUrl = operationSpaceLive.value?.url ?: ""
        val rechargeText = noticeLive.value?.text ?: ""
        return Triple(operationText, operationUrl, rechargeText)
    }
}
