package com.beltezo.cloud.ui.basicdata.categorytag

/**
 * Holds only `$vm`, and each invoke sends one AddCategoryAction.
 */
@Suppress("LocalVariableName")
internal class CategoryTagAddAction(
    private val `$vm`: CloudCategoryTagVM
) : Function0<Unit> {
    override fun invoke() {
        `$vm`.dispatcherEvent(CategoryTagAction.AddCategoryAction)
    }
}
