package com.beltezo.cloud.ui.basicdata.multiedit

/**
 * Any item carrying the same id matches, including repeated entries.
 */
internal class DeleteMerchantsPredicate(private val id: String) :
    (BasicDataMultiEditAdapter.MultiEditItem) -> Boolean {
    override fun invoke(it: BasicDataMultiEditAdapter.MultiEditItem): Boolean {
        return it.id == id
    }
}
