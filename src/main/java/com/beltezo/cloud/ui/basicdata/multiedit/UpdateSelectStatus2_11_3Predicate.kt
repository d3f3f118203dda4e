/*
 * Matches a string equal to parentProject.id, which is read on every call.
 */
package com.beltezo.cloud.ui.basicdata.multiedit

import com.beltezo.cloud.data.Project

internal class UpdateSelectStatus2_11_3Predicate(private val parentProject: Project) :
    (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return it == parentProject.id
    }
}
