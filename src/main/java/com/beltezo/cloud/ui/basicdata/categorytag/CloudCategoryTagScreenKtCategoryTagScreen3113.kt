package com.beltezo.cloud.ui.basicdata.categorytag

/**
 * Holds only `$vm`, and each invoke sends one SearchClick action.
 */
@Suppress("LocalVariableName")
internal class CloudCategoryTagScreenKtCategoryTagScreen3113(
    private val `$vm`: CloudCategoryTagVM
) : Function0<Unit> {
    override fun invoke() {
        `$vm`.handleAction(CategoryTagAction.SearchClick)
    }
}
