/*
 * Divider row of type 5 carrying a single text label.
 */
package com.beltezo.bizbook.trans.adapter

class DividerItem : BaseBizItem() {
    var text: String = ""
    override fun getItemType(): Int {
        return 5
    }
}
