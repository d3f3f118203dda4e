package com.beltezo.cloud.ui.basicdata.categorytag

/**
 * Holds only `$vm`, and each invoke sends one RetryAction (the activity opens the tag search for it).
 */
@Suppress("LocalVariableName")
internal class CategoryTagSearchAction(
    private val `$vm`: CloudCategoryTagVM
) : Function0<Unit> {
    override fun invoke() {
        `$vm`.dispatcherEvent(CategoryTagAction.RetryAction)
    }
}
