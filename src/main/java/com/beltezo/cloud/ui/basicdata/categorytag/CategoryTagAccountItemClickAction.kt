package com.beltezo.cloud.ui.basicdata.categorytag

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("LocalVariableName")
internal class CategoryTagAccountItemClickAction(
    private val `$scope`: CoroutineScope,
    private val `$vm`: CloudCategoryTagVM,
    private val `$item`: CategoryTagItem.AccountItem,
    private val `$index`: Int
) : Function0<Unit> {
    override fun invoke() {
        // Returns at once; the update runs in `$scope` and is cancelled if that scope is cancelled
        // first.
        `$scope`.launch {
            notifyThenItemClick(`$vm`, `$item`, `$index`)
        }
    }
}
