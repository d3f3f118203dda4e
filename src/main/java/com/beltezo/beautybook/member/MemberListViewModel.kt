/*
 * Loads the shop members for the current book into members, and reloads them when an order
 * changes, a member is deleted or a VIP level changes. A load raises a counter before the
 * repository call and lowers it in doFinally. Because of this, overlapping loads show the loading
 * text only once, and messageLiveData is cleared only when the last load ends. The view model
 * registers with EventBus when it is built and unregisters in onCleared.
 */
package com.beltezo.beautybook.member

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.BizShopMemberRepository
import com.beltezo.data.bean.ShopMember
import com.beltezo.ext.addTo
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.ToastUtils
import unnamed.bookId

/**
 * 会员列表
 * @see GroupedEventReceiver
 */
class MemberListViewModel : BaseViewModel(), GroupedEventReceiver {

    init {
        EventBus.register(this)
    }

    val members = MutableLiveData<List<ShopMember>>()
    private val repository = BizShopMemberRepository.getInstance()
    /**
     * Counts the loads in flight. With two overlapping refreshes it goes 0→1→2→1→0, and only the
     * step from 1 to 0 clears the message.
     */
    private var loadingDepth = 0

    private fun finishLoading() {
        loadingDepth--
        if (loadingDepth == 0) {
            messageLiveData.value = ""
        }
    }

    fun loadMemberList() {
        startLoading()
        repository.getShopMemberList(bookId)
            .doFinally {
                // Runs whether the request succeeds or fails, so each startLoading is matched by
                // one decrement.
                finishLoading()
            }
            .subscribe({
                members.value = it
            }, {
                // When the parser yields null, a fixed fallback text is shown instead.
                val errorMessage = ErrorMessage.parse(it)
                ToastUtils.show(errorMessage ?: "获取会员失败")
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
            "biz_book_order_change", "biz_shop_member_delete", "biz_shop_vip_level_change" -> {
                //订单变化、删除会员、修改会员等级后，均需要刷新会员列表
                loadMemberList()
            }
        }
    }

    override fun getGroup(): String {
        return ""
    }

    override fun getSupportedKeys(): Array<String> {
        // Keep this list in step with the keys handled in onReceive2.
        return arrayOf(
            "biz_book_order_change",
            "biz_shop_member_delete",
            "biz_shop_vip_level_change"
        )
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.unregister(this)
    }
}
