package com.beltezo.cloud.ui.basicdata.multiedit

/**
 * Only the item id is compared; other fields play no part.
 */
internal class DeleteMembersPredicate(private val id: String) :
    (BasicDataMultiEditAdapter.MultiEditItem) -> Boolean {
    override fun invoke(it: BasicDataMultiEditAdapter.MultiEditItem): Boolean {
        return it.id == id
    }
}
