/*
 * Lists the statistic kinds, each pairing a Chinese display label with a value string equal to its
 * own constant name.
 */
package com.beltezo.cloud.ui.trans

enum class StatisticalType constructor(val label: String, val value: String) {
    INCOME("收入", "INCOME"),
    INCOME_YEAR("本年收入", "INCOME_YEAR"),
    INCOME_MONTH("本月收入", "INCOME_MONTH"),
    EXPENSE("支出", "EXPENSE"),
    EXPENSE_YEAR("本年支出", "EXPENSE_YEAR"),
    EXPENSE_MONTH("本月支出", "EXPENSE_MONTH"),
    BALANCE("结余", "BALANCE"),

    /**
     * Flow and count entries follow the income, expense and balance group; order matters to
     * anything that relies on ordinal or values().
     */
    INBOUND("流入", "INBOUND"),
    OUTBOUND("流出", "OUTBOUND"),
    BOTHBOUND("净流入", "BOTHBOUND"),
    RECORD_COUNT("记账笔数", "RECORD_COUNT"),
    ACCOUNT_BALANCE("账户余额", "ACCOUNT_BALANCE"),
    BUDGET_TOTAL("预算支出", "BUDGET_TOTAL"),
    BUDGET_AVAILABLE("预算余额", "BUDGET_AVAILABLE"),
    NET_ASSET("净资产", "NET_ASSET"),
    ASSET("总资产", "ASSET"),
    LIABILITY("总负债", "LIABILITY")
}
