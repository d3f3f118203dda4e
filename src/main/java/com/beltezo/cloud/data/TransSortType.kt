/*
 * Lists the transaction sort orders, each with a request string. GROUP_TIME sends "GROUP_ID".
 */
package com.beltezo.cloud.data

enum class TransSortType(val value: String) {
    GROUP_TIME("GROUP_ID"),
    GROUP_NAME("GROUP_NAME"),
    INCOME("INCOME"),
    EXPENSE("EXPENSE"),
    BALANCE("BALANCE"),
    INBOUND("INBOUND"),
    OUTBOUND("OUTBOUND"),
    BOTH_BOUND("BOTHBOUND"),
    TIME("ACCOUNT_TIME");
}
