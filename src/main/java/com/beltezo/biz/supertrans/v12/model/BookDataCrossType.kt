package com.beltezo.biz.supertrans.v12.model

/**
 * What DataCrossCopyToActivityV12 copies to another book: transactions or one kind of basic data.
 * value travels in the page's intent; title ends the page's "selected ... N" summary.
 */
enum class BookDataCrossType(val value: Int, val title: String) {
    TRAN_TYPE(0, "流水"),
    ACCOUNT_TYPE(1, "账户"),
    CATEGORY_TYPE(2, "分类"),
    MEMBER_TYPE(3, "成员"),
    PROJECT_TYPE(4, "项目"),
    MERCHANT_TYPE(5, "商家");

    companion object {
        @JvmStatic
        fun fromValue(value: Int): BookDataCrossType? = entries.firstOrNull { it.value == value }
    }
}
