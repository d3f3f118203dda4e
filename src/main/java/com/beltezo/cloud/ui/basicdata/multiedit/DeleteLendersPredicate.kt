/*
 * Returns true for a BasicData item whose id equals the id given at construction.
 */
package com.beltezo.cloud.ui.basicdata.multiedit

internal class DeleteLendersPredicate(private val id: String) :
    (BasicDataMultiEditAdapter.BasicData) -> Boolean {
    override fun invoke(it: BasicDataMultiEditAdapter.BasicData): Boolean {
        return it.id == id
    }
}
