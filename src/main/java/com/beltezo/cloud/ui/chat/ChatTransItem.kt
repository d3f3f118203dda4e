/*
 * Wraps a SuperTransItem with a serializable status that defaults to NORMAL, so one chat entry can
 * also show as deleted, failed or uploading.
 */
package com.beltezo.cloud.ui.chat

import com.beltezo.cloud.ui.supertrans.model.SuperTransItem
import kotlinx.serialization.Serializable

@Serializable
data class ChatTransItem(
    val raw: SuperTransItem,
    val status: Status = Status.NORMAL
) {

    enum class Status {
        // 正常
        NORMAL,
        // 已删除
        DELETED,
        // 失败
        FAILURE,
        // 上传中
        UPLOADING
    }
}
