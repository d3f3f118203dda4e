/*
 * Pairs each account book page type's string value with its display title.
 */
package com.beltezo.biz.home.books.accountbook

/**
 * 账本页面的类型
 */
enum class AccountBookPageType (
    val value: String,
    val title: String
) {
    ALL("ALL", "全部"),
    I_CREATE("I_Create", "我创建"),
    I_INVOLVE("I_Involve", "我参与"),
    I_SUBSCRIBE("I_Subscribe", "我订阅"),
    ;

    companion object {
        /**
         * 使用类型获取标题
         */
        fun titleOf(type: String): String {
            // Matches on value, not on the constant name, so I_Create maps to 我创建, while I_CREATE
            // or any unknown string gives an empty title.
            return when (type) {
                ALL.value -> ALL.title
                I_CREATE.value -> I_CREATE.title
                I_INVOLVE.value -> I_INVOLVE.title
                I_SUBSCRIBE.value -> I_SUBSCRIBE.title
                else -> ""
            }
        }
    }
}
