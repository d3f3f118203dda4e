/*
 * Payment and order states, each with an integer type code and display title.
 */
package com.beltezo.cloud.data

enum class PayStatus(val type: Int, val title: String) {

    TO_BE_PAID(0, "待支付"),
    SUCCESS(1, "支付成功"),
    PROCESSING(2, "处理中"),
    FAIL(3, "支付失败"),
    EXCEPTION(4, "支付异常"),
    TIME_OUT(5, "订单超时"),
    CANCEL(6, "订单取消");

}
