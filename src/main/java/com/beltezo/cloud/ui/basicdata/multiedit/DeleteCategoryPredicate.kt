package com.beltezo.cloud.ui.basicdata.multiedit

/**
 * Uses == on ids, so matching is by equals, not reference identity.
 */
internal class DeleteCategoryPredicate(private val id: String) :
    (BasicDataMultiEditAdapter.MultiEditItem) -> Boolean {
    override fun invoke(it: BasicDataMultiEditAdapter.MultiEditItem): Boolean {
        return it.id == id
    }
}
