/*
 * Returns true when a string equals the id given at construction.
 */
package com.beltezo.cloud.ui.basicdata.multiedit

internal class UpdateSelectStatus2_2Predicate(private val id: String) : (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return it == id
    }
}
