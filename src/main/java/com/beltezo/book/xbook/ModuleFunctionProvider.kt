package com.beltezo.book.xbook

import com.beltezo.book.xbook.vo.AddTransTabVo

/**
 * Stand-in: what a book module offers - its entry groups (group label -> group, filled in the
 * provider's init block), the label of an add-trans tab id, and its add-trans tabs.
 */
abstract class ModuleFunctionProvider {
    val moduleFunctionGroupMap: MutableMap<String, BaseEntryGroup> = LinkedHashMap()

    abstract fun getTabLabel(id: String?): String

    abstract fun getAddTransTabs(): List<AddTransTabVo>
}
