/*
 * Sends one copy request for the chosen record type and publishes the outcome. copyToBook shows a
 * progress message and calls the transaction or metadata API picked by the numeric type. It then
 * sets copyState to 1 on success, or to 2 with an error text on failure. The message is cleared
 * afterwards in either case.
 */
package com.beltezo.cloud.ui.copy

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.api.YunTransApi
import unnamed.ErrorMessage

/**
 * 目标账本选择 VM。
 * 处理复制请求，把状态写入 LiveData。
 */
class CloudCopyToVM : BaseViewModel() {

    private val transApi = YunTransApi.getApi()
    private val metaDataApi = YunMetaDataApi.getApi()

    /**
     * Starts at 0; the activity reacts only to 1.
     */
    val copyState = MutableLiveData(0) // 0: initial, 1: success, 2: failure

    fun copyToBook(ids: List<String>, targetBookId: String, type: Int) {
        messageLiveData.value = "正在复制"
        // All six calls share one CopyToBody of ids and target book id; the codes follow the type
        // mapping in CloudCopyToActivity.
        vmLaunchWithFinally(
            block = {
                val body = YunTransApi.CopyToBody(ids, targetBookId)
                when (type) {
                    1 -> transApi.copyTrans(body)
                    2 -> metaDataApi.copyAccount(body)
                    3 -> metaDataApi.copyCategories(body)
                    4 -> metaDataApi.copyMembers(body)
                    5 -> metaDataApi.copyProjects(body)
                    6 -> metaDataApi.copyCorps(body)
                }
                copyState.value = 1
            },
            onError = {
                errorLiveData.value = ErrorMessage.getMessageSafe(it) ?: "复制失败"
                copyState.value = 2
            },
            onFinally = {
                messageLiveData.value = ""
            }
        )
    }

    companion object {}
}
