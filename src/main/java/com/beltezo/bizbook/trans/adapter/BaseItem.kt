/*
 * List node with a sortOrder defaulting to -1 and row type -1.
 */
package com.beltezo.bizbook.trans.adapter

abstract class BaseItem : BaseBizItem() {
    var sortOrder = -1
    override fun getItemType(): Int {
        return -1
    }
}
