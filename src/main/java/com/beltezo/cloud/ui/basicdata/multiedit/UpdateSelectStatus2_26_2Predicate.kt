/*
 * Matches a string equal to account.id, which is read on every call.
 */
package com.beltezo.cloud.ui.basicdata.multiedit

import com.beltezo.cloud.data.Account

internal class UpdateSelectStatus2_26_2Predicate(private val account: Account) : (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return it == account.id
    }
}
