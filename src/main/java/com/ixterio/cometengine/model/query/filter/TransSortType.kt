/*
 * Sort orders, each carrying a string key. The key does not always equal the enum name: GROUP_TIME
 * maps to "GROUP_ID", BOTH_BOUND to "BOTHBOUND" and TIME to "ACCOUNT_TIME".
 */
package com.ixterio.cometengine.model.query.filter

enum class TransSortType constructor(
    val value: String
) {
    /**
     * 按组排序（组的时间）
     */
    GROUP_TIME("GROUP_ID"),

    /**
     * 分组名
     */
    GROUP_NAME("GROUP_NAME"),

    /**
     * 收入
     */
    INCOME("INCOME"),

    /**
     * 支出
     */
    EXPENSE("EXPENSE"),

    /**
     * 余额
     */
    BALANCE("BALANCE"),

    /**
     * 入账
     */
    INBOUND("INBOUND"),

    /**
     * 出账
     */
    OUTBOUND("OUTBOUND"),

    /**
     * 入账、出账
     */
    BOTH_BOUND("BOTHBOUND"),

    /**
     * 时间
     */
    TIME("ACCOUNT_TIME")
}
