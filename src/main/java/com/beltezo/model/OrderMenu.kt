/*
 * Holds two OrderMenuConfig values, each built by default from OrderDrawerMenuNames labels turned
 * into a list by CollectionUtils.arrayToList.
 */
package com.beltezo.model

import java.io.Serializable
import unnamed.CollectionUtils
import unnamed.OrderDrawerMenuNames

data class OrderMenu(
        var classifyOrderMenu: OrderMenuConfig = OrderMenuConfig(CollectionUtils.arrayToList(arrayOf(
                OrderDrawerMenuNames.timeLabel,
                OrderDrawerMenuNames.payoutLabel,
                OrderDrawerMenuNames.incomeLabel,
                OrderDrawerMenuNames.surplusLabel))),
        var transOrderMenu: OrderMenuConfig = OrderMenuConfig(CollectionUtils.arrayToList(arrayOf(
                OrderDrawerMenuNames.timeLabel,
                OrderDrawerMenuNames.payoutLabel,
                OrderDrawerMenuNames.incomeLabel)))

) : Serializable
