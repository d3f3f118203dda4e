/*
 * One leaf filter row under a header, holding its header, the shared filter, title, icon and row
 * type, and never having children.
 */
package com.beltezo.biz.crossbook.filter

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.beltezo.model.invest.TransFilterVo

class TransFilterItem(
    val parent: TransFilterHeaderItem,
    val filter: TransFilterVo,
    val title: String,
    val iconRes: Int,
    val type: Int = 1,
) : BaseExpandNode() {
    override val childNode: MutableList<BaseNode>?
        get() = null

    companion object
}
