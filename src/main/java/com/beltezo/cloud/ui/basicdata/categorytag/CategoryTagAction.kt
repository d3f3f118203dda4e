/*
 * Action values for the category tag screen: singleton objects for actions that carry no data, and
 * data classes that carry the clicked item and its list index for click, delete and edit.
 */
package com.beltezo.cloud.ui.basicdata.categorytag

sealed class CategoryTagAction {
    object RefreshAction : CategoryTagAction()
    object AddCategoryAction : CategoryTagAction()
    object ManageHierarchyAction : CategoryTagAction()
    object CancelAction : CategoryTagAction()

    data class ItemClick(
        val index: Int,
        val item: CategoryTagItem
    ) : CategoryTagAction()

    data class ItemDeleteClick(
        val index: Int,
        val item: CategoryTagItem
    ) : CategoryTagAction()

    data class ItemEditClick(
        val index: Int,
        val item: CategoryTagItem
    ) : CategoryTagAction()
    object RetryAction : CategoryTagAction()
}
