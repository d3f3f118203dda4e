package com.beltezo.cloud.data

/**
 * Codes are strings, not ints, and no constant uses "6".
 */
enum class OrderStatus(val status: String) {
    INIT("0"), //未创建订单
    HANDING("1"), //处理中
    DEPOSIT_SUCCESS("2"), //充值成功
    CONSUME_SUCCESS("3"), //消费/转增成功
    DEPOSIT_FAILED("4"), //充值失败
    CONSUME_FAILED("5"), //消费失败
    TRANSFER_FAILED("7"), //对付账户转账失败
    REFUNDING("8"), //退款中
    REFUND_SUCCESS("9"), //退款成功
    REFUND_FAILED("10"), //退款失败
}
