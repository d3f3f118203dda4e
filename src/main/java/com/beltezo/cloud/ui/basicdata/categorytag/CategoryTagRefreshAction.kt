package com.beltezo.cloud.ui.basicdata.categorytag

/**
 * Each invoke sends another RefreshAction, and repeated invokes are not collapsed here.
 */
@Suppress("LocalVariableName")
internal class CategoryTagRefreshAction(
    private val `$vm`: CloudCategoryTagVM
) : Function0<Unit> {
    override fun invoke() {
        `$vm`.dispatcherEvent(CategoryTagAction.RefreshAction)
    }
}
