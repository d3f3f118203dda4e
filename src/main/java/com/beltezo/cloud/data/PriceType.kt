/*
 * Price categories, each with an integer type and display title.
 */
package com.beltezo.cloud.data

enum class PriceType(val type: Int, val title: String) {
    Free(1, "免费价格"),
    DISCOUNTS(2, "优惠价格"),
    PURCHASE(3, "购买价格")
}
