/*
 * Passes each changed search keyword straight to the view model's applySearch.
 */
package com.beltezo.cloud.ui.basicdata.manager

internal class KeywordChangeAction(private val activity: TagManagerActivity): (String) -> Unit {
    override fun invoke(keyword: String) {
        activity.viewModel.applySearch(keyword)
    }
}
