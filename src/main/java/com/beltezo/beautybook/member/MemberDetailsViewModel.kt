/*
 * Holds the member shown on the details screen and pages through that member's orders. queryCursor
 * carries state between calls. A value of 0 means the next load is the first page. A positive
 * value is the date of the last order received, used as the upper bound of the next query. A value
 * of -1 means there are no more pages. A new query is dropped while messageLiveData holds text.
 */
package com.beltezo.beautybook.member

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizOrderApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.Order
import com.beltezo.data.bean.ShopMember
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.ErrorMessage
import unnamed.getBookId

class MemberDetailsViewModel : BaseViewModel() {

    companion object {
        private const val PAGE_SIZE = 30
    }

    private var queryCursor: Long = 0L

    val memberLiveData = MutableLiveData<ShopMember>()

    val ordersLiveData = MediatorLiveData<List<Order>>()

    init {
        vmLiveData(ordersLiveData)
    }

    fun setMember(member: ShopMember?) {

        // When no member is passed, a member with id -1 is used as a placeholder.
        val m = member ?: ShopMember(-1)
        memberLiveData.value = m

        // Orders load only for a positive id, so ids 0 and -1 skip the request.
        if (m.id > 0) {
            refreshOrders()
        }

    }

    fun loadMemberOrders() {
        val memberId = memberLiveData.value?.id ?: return
        if (memberId < 0) {
            return
        }
        if (queryCursor < 0) {
            //没有更多数据
            return
        }

        if (!messageLiveData.value.isNullOrEmpty()) {
            //已有请求在执行，这个请求丢弃
            return
        }

        messageLiveData.value = "正在查询"

        BizOrderApi.create()
            .queryOrders(
                getBookId(),
                memberId, //会员id
                0,
                if (queryCursor == 0L) System.currentTimeMillis() else queryCursor,
                PAGE_SIZE
            )
            .map { ordersJsonList: List<Order> ->

                val isFirstPage = queryCursor == 0L

                val newList: List<Order> = ordersJsonList

                //1、判断新列表长度，来更新是否有更多数据
                if (newList.size < PAGE_SIZE) {
                    //最后一页
                    queryCursor = -1
                }

                //2、维护查询游标
                if (queryCursor != -1L && newList.isNotEmpty()) {
                    queryCursor = newList.last().date
                }

                //3、合并会员订单
                val nextList: List<Order> = if (isFirstPage) {
                    //如果是第一页数据，直接刷新
                    newList
                } else {
                    //往之前的成员变量里添加
                    val oldList = ordersLiveData.value ?: emptyList()
                    oldList + newList
                }

                nextList

            }
            .ioToMainFlowable()
            .subscribe({ nextList: List<Order> ->

                ordersLiveData.value = nextList

            }, { e: Throwable ->
                val msg = ErrorMessage.from(e)
                errorLiveData.value = msg ?: "获取会员订单失败"
            })
            .addTo(this)

    }

    fun refreshOrders() {
        // Resetting to 0 makes the next reply replace the list. The reload is still skipped if a
        // query is already pending.
        queryCursor = 0
        loadMemberOrders()
    }

}
