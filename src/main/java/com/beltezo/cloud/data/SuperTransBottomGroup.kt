/*
 * Lists grouping choices, each with a display label, a lookup key and a select label. Each key
 * equals its constant's name except PROJECT_SECONDARY, whose key is "PROJECT_SECOND", so a match
 * by name and a match by key differ there.
 */
package com.beltezo.cloud.data

// selectLabel defaults to label when not given
enum class SuperTransBottomGroup(val label: String, val key: String, val selectLabel: String = label) {
    TIME("全部", "TIME"),
    TIME_YEAR("年", "TIME_YEAR"),
    /**
     * Only the quarter, month, week, day and hour entries set their own selectLabel. The rest
     * reuse label.
     */
    TIME_QUARTER("季", "TIME_QUARTER","按季"),
    TIME_MONTH("月", "TIME_MONTH","按月"),
    TIME_WEEK("周", "TIME_WEEK","按周"),
    TIME_DATE("天", "TIME_DATE", "按天"),
    TIME_HOUR("时", "TIME_HOUR", "按时"),
    CATEGORY("分类", "CATEGORY"),
    CATEGORY_FIRST("一级分类", "CATEGORY_FIRST"),
    CATEGORY_SECOND("二级分类", "CATEGORY_SECOND"),
    ACCOUNT("账户", "ACCOUNT"),
    PROJECT("项目", "PROJECT"),
    PROJECT_FIRST("项目分类", "PROJECT_FIRST"),
    PROJECT_SECONDARY("项目", "PROJECT_SECOND"),
    MEMBER("成员", "MEMBER"),
    MERCHANT("商家", "MERCHANT"),
    LIABILITY("负债", "LIABILITY"),
    ASSET("资产", "ASSET"),
    USER("记账人", "USER"),
    MORE("更多", "MORE");
}
