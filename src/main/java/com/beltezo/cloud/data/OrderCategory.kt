/*
 * Names order kinds, each carrying the lowercase type string it maps to.
 */
package com.beltezo.cloud.data

enum class OrderCategory(val typeName: String) {
    RECHARGE("recharge"), //充值
    CONSUME("consume"), //消费
    PRESENT("present"),  //转增
}
