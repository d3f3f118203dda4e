package com.beltezo.cloud.ui.supertrans.filter

/**
 * The entries of the filter main page. [title] names the entry in the page texts ("选择分类",
 * "无商家", "分类加载失败").
 */
enum class SuperTransFilterMainPageItem(val title: String) {
    TIME("时间"),
    TRADE_TYPE("类型"),
    CATEGORY("分类"),
    ACCOUNT("账户"),
    MEMBER("成员"),
    MERCHANT("商家"),
    PROJECT("项目"),
    AMOUNT("金额"),
    REMARK("备注"),
}
