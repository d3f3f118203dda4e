/*
 * Names the two account categories, each with its string.
 */
package com.beltezo.cloud.data

/**
 * 账户种类.
 * 不是账户类型.
 *
 * 可选值：book、person
 */
enum class AccountCategory(val typeName:String) {

    PERSON("person"),
    BOOK("book")

}
