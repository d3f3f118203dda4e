/*
 * Sections grouping the customization items, each holding its section title string.
 */
package com.beltezo.cloud.ui.bookcustom

enum class BookCustomItemType(val title: String) {
    BookAttributes("账本个性化设置"),
    Role("成员与角色管理"),
    BookKeeping("记账选项管理"),
    PageSetting("账本页面自定义"),
    More("更多设置"),
}
