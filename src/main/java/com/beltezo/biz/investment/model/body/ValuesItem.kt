/*
 * One returned platform entry; every field has a default, so absent values still construct.
 */
package com.beltezo.biz.investment.model.body

data class ValuesItem(
    val code: String = "",
    val shortPinyin: String = "",
    val domain: String = "",
    val name: String = "",
    val id: String = "",
    val fullPinyin: String = ""
)
