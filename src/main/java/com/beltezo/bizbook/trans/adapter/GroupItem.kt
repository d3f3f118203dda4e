/*
 * Group row whose type comes from itemType2, fixed at 1, with name, amount and remark.
 */
package com.beltezo.bizbook.trans.adapter

class GroupItem : BaseItem() {
    val itemType2 = 1
    var name: String = ""
    var amount: Double = 0.0
    var amountText: String = ""
    var remark: String = ""

    override fun getItemType(): Int {
        return itemType2
    }
}
