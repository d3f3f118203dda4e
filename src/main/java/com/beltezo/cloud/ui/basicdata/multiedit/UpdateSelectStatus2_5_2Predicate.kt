/*
 * Matches a string equal to project.id, which is read on every call.
 */
package com.beltezo.cloud.ui.basicdata.multiedit

import com.beltezo.cloud.data.Project

internal class UpdateSelectStatus2_5_2Predicate(private val project: Project) : (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return it == project.id
    }
}
