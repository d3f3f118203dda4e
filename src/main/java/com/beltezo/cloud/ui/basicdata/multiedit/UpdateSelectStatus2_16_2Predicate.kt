/*
 * Matches a string equal to category.id, which is read on every call.
 */
package com.beltezo.cloud.ui.basicdata.multiedit

import com.beltezo.cloud.data.Category

internal class UpdateSelectStatus2_16_2Predicate(private val category: Category) : (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return it == category.id
    }
}
