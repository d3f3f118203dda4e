/*
 * Holds a saved filter template as one display item per condition field. getNonEmptyItems gathers,
 * in a fixed order, the items that hold data. isComplexFilter caches whether that set counts as
 * complex. Each ShowDataItem carries an icon resource, label, data text, a FieldType and an
 * optional multi-condition flag.
 */
package com.beltezo.cloud.data

data class TransFilterShowData(
    val id: String,//ID
    val name: String,//模版名称
    val transTypeDescItem: ShowDataItem,     //交易类型
    val timeDescItem: ShowDataItem,       //时间
    val categoryDescItem: ShowDataItem,   //分类
    val accountDescItem: ShowDataItem,    //账户
    val projectDescItem: ShowDataItem,    //项目
    val memberDescItem: ShowDataItem,     //成员
    val merchantDescItem: ShowDataItem,   //商家
    val creatorDescItem: ShowDataItem,    //创建人
    val amountRangeItem: ShowDataItem,    //金额范围
    val remarkItem: ShowDataItem          //备注
) {

    /**
     * ShowDataItem is a plain class, so equals and hashCode are written out by hand. They include
     * the private multiCondition flag, so two items that differ only in that flag are not equal.
     */
    class ShowDataItem(
        val iconRes: Int,
        val name: String,
        val data: String,
        val type: FieldType,
        private val multiCondition: Boolean = false
    ) {
        fun isMultiCondition(): Boolean = multiCondition

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowDataItem) return false

            return iconRes == other.iconRes &&
                    name == other.name &&
                    data == other.data &&
                    type == other.type &&
                    multiCondition == other.multiCondition
        }

        /**
         * The hash uses the same five fields as equals, so equal items always hash alike.
         */
        override fun hashCode(): Int {
            var result = iconRes
            result = 31 * result + name.hashCode()
            result = 31 * result + data.hashCode()
            result = 31 * result + type.hashCode()
            result = 31 * result + (if (multiCondition) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ShowDataItem(iconRes=$iconRes, name=$name, data=$data, type=$type, multiCondition=$multiCondition)"
        }
    }

    /**
     * The result order is not the order the fields are declared in. The amount range follows the
     * account, and the merchant comes before the project and the member.
     */
    fun getNonEmptyItems(): List<ShowDataItem> {
        val list = mutableListOf<ShowDataItem>()
        if (transTypeDescItem.data.isNotEmpty()) {
            list.add(transTypeDescItem)
        }
        // The time item is also skipped when its data equals the fixed all-time text, so that
        // default does not count as a condition.
        if (timeDescItem.data.isNotEmpty() && timeDescItem.data != "全部时间") {
            list.add(timeDescItem)
        }
        if (categoryDescItem.data.isNotEmpty()) {
            list.add(categoryDescItem)
        }
        if (accountDescItem.data.isNotEmpty()) {
            list.add(accountDescItem)
        }
        if (amountRangeItem.data.isNotEmpty()) {
            list.add(amountRangeItem)
        }
        if (merchantDescItem.data.isNotEmpty()) {
            list.add(merchantDescItem)
        }
        if (projectDescItem.data.isNotEmpty()) {
            list.add(projectDescItem)
        }
        if (memberDescItem.data.isNotEmpty()) {
            list.add(memberDescItem)
        }
        if (creatorDescItem.data.isNotEmpty()) {
            list.add(creatorDescItem)
        }
        if (remarkItem.data.isNotEmpty()) {
            list.add(remarkItem)
        }
        return list
    }

    /**
     * Computed once on first access; every field and item data is a val, so the cached result
     * cannot go stale. It is true when getNonEmptyItems returns more than one item or any multi-condition item.
     */
    private val _isComplexFilter by lazy {
        val list = getNonEmptyItems()
        list.size > 1 || list.any { it.isMultiCondition() }
    }

    /**
     * For example, a single category item without the multi-condition flag gives false, and adding
     * an account item gives true.
     */
    fun isComplexFilter(): Boolean {
        return _isComplexFilter
    }
}
