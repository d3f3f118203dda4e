package com.beltezo.cloud.ui.bookkeeping.viewmodel

import com.beltezo.http.ApiError
import org.json.JSONObject
import unnamed.FailRules as DeleteCheckResult
import unnamed.ErrorMessage

class DeleteTransErrorHandler(
    private val resultHandle: (Boolean, String) -> Unit,
    private val vm: CloudBookkeepingGlobalVM,
) : (Throwable) -> Unit {
    /**
     * Network and other errors report failure to resultHandle and errorLiveData. An ApiError with
     * code 1894 only posts the failing subject ids. Any other ApiError reports failure the same way.
     */
    override fun invoke(throwable: Throwable) {
        if (ErrorMessage.isNetworkError(throwable)) {
            val message = "当前网络不稳定，请稍后再试"
            resultHandle(false, message)
            vm.errorLiveData.value = message
        }else if(throwable is ApiError && throwable.responseCode == 1894){
            val failRules = mutableListOf<String>()
            // A body without fail_rules or subject_id throws JSONException out of this
            // handler.
            val jb = JSONObject(throwable.responseDetailMessage)
            val array = jb.getJSONArray("fail_rules")
            for (idx in 0 until array.length()) {
                val obj2 = array.getJSONObject(idx)
                val id = obj2.getLong("subject_id")
                // Ids are collected as strings, e.g. subject_id 42 becomes "42".
                failRules.add(id.toString())
            }
            vm.failRules.postValue(DeleteCheckResult("删除", failRules))
        }else {
            val message = "流水删除异常"
            resultHandle(false, message)
            vm.errorLiveData.value =
                ErrorMessage.messageOf(throwable) ?: message
        }
    }

}
