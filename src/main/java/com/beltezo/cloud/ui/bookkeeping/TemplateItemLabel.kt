/*
 * Builds a text label for a template list entry: a group gives "Group[<type value>]" and an item
 * gives "Item[<type>]". Any other model type throws NoWhenBranchMatchedException.
 */
package com.beltezo.cloud.ui.bookkeeping

import com.beltezo.cloud.ui.bookkeeping.data.CloudTransTemplateItem
import unnamed.BaseModel
import unnamed.CloudTransTemplateGroup

object TemplateItemLabel : Function2<Int, BaseModel, String> {
    override fun invoke(index: Int, data: BaseModel): String {
        return when (data) {
            is CloudTransTemplateGroup -> "Group[${data.type.value}]"
            is CloudTransTemplateItem -> "Item[${data.type}]"
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
