/*
 * Fills the caller's shared notice refs for cached transactions awaiting upload, using the first
 * entry's error message for both the tip and the tag. Callers must pass a non-empty list, because
 * first() throws NoSuchElementException otherwise.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.cloud.repo.CachedTransRepository
import kotlin.jvm.internal.Ref
import unnamed.NetworkUtils2

private class CacheTransTask(
    private val transList: List<CachedTransRepository.CachedTransBody>,
    private val tipsText: Ref.ObjectRef<String?>,
    private val fragment: NewCloudMainFragment,
    private val actionText: Ref.ObjectRef<String?>,
    private val action: Ref.ObjectRef<(() -> Unit)?>,
    private val prevMessageUniqueTag: Ref.ObjectRef<String?>,
) : () -> Unit {

    override fun invoke() {
        val errorMsg = transList.first().errorMsg
        tipsText.element =
            when {
                // A blank error message shows the offline tip when no network is available and the
                // default pending tip otherwise. A non-blank message is shown as it is.
                errorMsg.isBlank() -> {
                    if (
                        !NetworkUtils2.isNetworkAvailable(fragment.mContext)
                    ) {
                        "暂无网络连接，流水缓存中待上传"
                    } else {
                        errorMsg.ifBlank { "流水缓存中待上传" }
                    }
                }

                else -> errorMsg.ifBlank { "流水缓存中待上传" }
            }
        actionText.element = "去查看"
        action.element = CacheTransClickAction(fragment)
        // For example, errorMsg "timeout" gives the tag TRANS_CACHE_ERROR[timeout]. The tag always
        // uses the raw message, even when the tip shows a default text.
        prevMessageUniqueTag.element = "TRANS_CACHE_ERROR[$errorMsg]"
    }

}
