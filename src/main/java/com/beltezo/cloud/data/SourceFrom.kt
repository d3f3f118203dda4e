package com.beltezo.cloud.data

//查询来源
enum class SourceFrom(val value: String) {
    DEFAULT("DEFAULT"),
    TODAY("today"), //今天tab页
    WEEK("week"), //本周tab页
    MONTH("month"), //本月tab页
    YEAR("year"), //年tab页
    FILTER_BOARD("FILTER_BOARD"), //筛选面板
    CUL_COMET("CUL_COMET"),
    SEARCH("search"), //搜索流水
    PAYOUT_CATEGORY("PAYOUT_CATEGORY"), //支出分类
    INCOME_CATEGORY("INCOME_CATEGORY"), //收入分类
    CATEGORY("CATEGORY"), //分类
    ACCOUNT("ACCOUNT"), //账户
    PROJECT("PROJECT"), //项目
    MEMBER("MEMBER"), //成员
    MERCHANT("MERCHANT"), //商家
    USER("USER"), //记账人
}
