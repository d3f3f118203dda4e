package com.beltezo.cloud.ui.basicdata.categorytag

@Suppress("LocalVariableName")
internal class CategoryTagNoNetworkRetryAction(
    private val `$vm`: CloudCategoryTagVM
) : Function0<Unit> {
    override fun invoke() {
        // Sent from the retry button of the no-network view.
        `$vm`.dispatcherEvent(CategoryTagAction.RefreshAction)
    }
}
