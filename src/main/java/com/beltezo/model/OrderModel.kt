package com.beltezo.model

import unnamed.OrderDrawerMenuNames
import unnamed.OrderMenuLabels
import java.io.Serializable

/**
 * 抽屉排序实体类
 */
data class OrderModel @JvmOverloads constructor(
        //   排序名称
        var orderSymbol: String,
        //   每个菜单的排序方式
        var classifyOrderItem: OrderItem = OrderItem(OrderDrawerMenuNames.timeLabel, OrderMenuLabels.descLabel),
        var transOrderItem: OrderItem = OrderItem(OrderDrawerMenuNames.timeLabel, OrderMenuLabels.descLabel)
) : Serializable
