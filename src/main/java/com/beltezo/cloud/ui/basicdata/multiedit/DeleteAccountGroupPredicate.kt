/*
 * Returns true for a BasicData item whose id equals the account group's id.
 */
package com.beltezo.cloud.ui.basicdata.multiedit

import com.beltezo.cloud.data.AccountGroup

internal class DeleteAccountGroupPredicate(private val accountGroup: AccountGroup) :
    (BasicDataMultiEditAdapter.BasicData) -> Boolean {
    override fun invoke(it: BasicDataMultiEditAdapter.BasicData): Boolean {
        // Reads accountGroup.id at each call rather than once.
        return it.id == accountGroup.id
    }
}
