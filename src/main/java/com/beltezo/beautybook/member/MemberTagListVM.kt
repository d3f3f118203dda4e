/*
 * Loads the shop's member tags for the current book into tags, and reloads them when a tag is
 * added, edited or deleted through EventBus. Loading uses a depth counter. startLoading sets the
 * loading text on the first overlapping load, and finishLoading clears it when the last one ends.
 * The view model registers in init and unregisters in onCleared, before the superclass cleanup.
 */
package com.beltezo.beautybook.member

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.BizShopMemberRepository
import com.beltezo.data.bean.ShopMemberTag
import com.beltezo.ext.addTo
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.ToastUtils
import unnamed.bookId

class MemberTagListVM : BaseViewModel(), GroupedEventReceiver {

    init {
        EventBus.register(this)
    }

    val tags = MutableLiveData<List<ShopMemberTag>>()
    private val repository = BizShopMemberRepository.getInstance()

    /**
     * Number of tag loads in flight. It must return to 0 for the loading text to be cleared.
     */
    private var loadingDepth = 0

    private fun finishLoading() {
        loadingDepth--
        if (loadingDepth == 0) {
            messageLiveData.value = ""
        }
    }

    fun loadMemberTags() {
        startLoading()
        repository.getShopMemberTagList(bookId)
            .doFinally {
                // Runs whether the request succeeds or fails, which keeps the counter paired with
                // startLoading.
                finishLoading()
            }
            .subscribe({
                tags.value = it
            }, {
                val errorMessage = ErrorMessage.parse(it)
                // When the parser returns null, a fixed fallback message is shown.
                ToastUtils.show(errorMessage ?: "获取会员标签失败")
            })
            .addTo(this)
    }

    private fun startLoading() {
        if (loadingDepth == 0) {
            messageLiveData.value = "正在加载"
        }
        loadingDepth++
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            "biz_shop_member_tag_add", "biz_shop_member_tag_edit", "biz_shop_member_tag_delete" -> {
                loadMemberTags()
            }
        }
    }

    override fun getGroup(): String {
        return ""
    }

    override fun getSupportedKeys(): Array<String> {
        // Keep this list in step with the keys handled in onReceive2.
        return arrayOf(
            "biz_shop_member_tag_add",
            "biz_shop_member_tag_edit",
            "biz_shop_member_tag_delete"
        )
    }

    override fun onCleared() {
        EventBus.unregister(this)
        super.onCleared()
    }
}
