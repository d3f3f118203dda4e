/*
 * Lists the record-order states, each with the string code it is stored and compared as. The codes
 * are not contiguous: SystemError uses 15, and 13 and 14 have no entry.
 */
package com.beltezo.cloud.ui.bananabill.data

enum class BananaRecordOrderStatus(val value: String) {
    /**
     * 初始化订单
     */
    Initial("0"),

    /**
     * 处理中
     */
    Processing("1"),

    /**
     * 充值成功
     */
    RechargeSucceed("2"),

    /**
     * 消费成功
     */
    ConsumeSucceed("3"),

    /**
     * 充值失败
     */
    RechargeFailed("4"),

    /**
     * 消费失败
     */
    ConsumeFailed("5"),

    /**
     * 转账成功
     */
    TransferSucceed("6"),

    /**
     * 转账失败
     */
    TransferFailed("7"),

    /**
     * 退款中
     */
    Refunding("8"),

    /**
     * 退款成功
     */
    RefundSucceed("9"),

    /**
     * 退款失败
     */
    RefundFailed("10"),

    /**
     * 赠送成功
     */
    PresentSucceed("11"),

    /**
     * 赠送失败
     */
    PresentFailed("12"),

    /**
     * 系统异常
     */
    SystemError("15");

    companion object {
        /**
         * 获取生效中记账状态值
         */
        fun getActiveStatusValues(): Array<String> {
            // Builds a new array on every call. Only Processing and the four success states count
            // as active. Initial, every failure, all refund states and SystemError are left out.
            return arrayOf(
                Processing.value,
                RechargeSucceed.value,
                ConsumeSucceed.value,
                TransferSucceed.value,
                PresentSucceed.value
            )
        }
    }
}
