package com.beltezo.cloud.ui.basicdata.categorytag

/**
 * Back goes through `$vm` instead of being handled in this class.
 */
@Suppress("LocalVariableName")
internal class CategoryTagBackAction(
    private val `$vm`: CloudCategoryTagVM
) : Function0<Unit> {
    override fun invoke() {
        `$vm`.dispatcherEvent(CategoryTagAction.CancelAction)
    }
}
