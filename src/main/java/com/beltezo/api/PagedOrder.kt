/*
 * One page of orders parsed from JSON, together with the total page count.
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName
import com.beltezo.data.bean.Order

/**
 * 分页的订单列表
 */
class PagedOrder {
    @SerializedName(value = "total_page")
    var totalPage = 0

    @SerializedName(value = "transaction_list")
    var orderList = emptyList<Order>()
}
