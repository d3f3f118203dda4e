/*
 * Matches a string equal to parentCategory.id, which is read on every call.
 */
package com.beltezo.cloud.ui.basicdata.multiedit

import com.beltezo.cloud.data.Category

internal class UpdateSelectStatus2_22_3Predicate(private val parentCategory: Category) : (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return it == parentCategory.id
    }
}
