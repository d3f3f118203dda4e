package com.beltezo.cloud.ui.basicdata.categorytag

/**
 * The notice bar of the category/tag page (member transactions without a member): the activity
 * opens the member list web page for ManageHierarchyAction.
 */
internal class CategoryTagNoticeAction(private val vm: CloudCategoryTagVM) : () -> Unit {
    override fun invoke() {
        vm.dispatcherEvent(CategoryTagAction.ManageHierarchyAction)
    }
}
