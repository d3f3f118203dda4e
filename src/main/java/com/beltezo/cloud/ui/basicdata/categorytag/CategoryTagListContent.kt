/*
 * Turns the view model's category-tag items into lazy-list rows. The items go through
 * vm.convertHierarchy, and then each converted entry gets one row chosen by its CategoryTagItem
 * kind. A fixed spacer always closes the list. uiConfig.first is passed on as the change flag.
 * uiConfig.second turns off hierarchy, indentation and group headers. keyState supplies the key
 * passed to each row.
 */
package com.beltezo.cloud.ui.basicdata.categorytag

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.CategoryTagKeyState
import unnamed.CloudCategoryTagDataUIState as CloudCategoryTagUiState

internal class CategoryTagListContent(
    private val vm: CloudCategoryTagVM,
    private val uiState: State<CloudCategoryTagUiState>,
    private val uiConfig: State<Pair<Boolean, Boolean>>,
    private val keyState: State<CategoryTagKeyState>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // When uiConfig.second is true, convertHierarchy receives false, and the same flag drives
        // the indent and header choices below.
        val condition = !uiConfig.value.second
        val items = vm
            .convertHierarchy(uiState.value.items, condition)
        // The count is items.size, so items[it] always stays in range for this snapshot of the
        // converted list.
        scope.items(itemContent = {
            val item = items[it]
            when (item) {
                is CategoryTagItem.Group -> {
                    // Without uiConfig.second a group renders as a header. With it, the group is
                    // drawn as an unindented common row at the same index.
                    if (!uiConfig.value.second) Group(item, true)
                    else {
                        val flag = uiConfig.value.first
                        val color = keyState.value.key
                        CommonItem(vm, item, it, false, color, flag)
                    }
                }

                is CategoryTagItem.Common -> {
                    val isShowIndent = !uiConfig.value.second
                    val isShowChange = uiConfig.value.first
                    val color = keyState.value.key
                    CommonItem(vm, item, it, isShowIndent, color, isShowChange)
                }

                is CategoryTagItem.AccountItem -> {
                    // Account rows indent only when both are true: the view model is not in
                    // account-group mode, and uiConfig.second is false.
                    val isShowIndent = !vm.isAccountGroupMode() && !uiConfig.value.second
                    val isShowChange = uiConfig.value.first
                    val color = keyState.value.key
                    AccountItem(vm, item, it, isShowIndent, color, isShowChange)
                }
            }
        },
            key = null,
            count = items.size)
        // This runs even when items is empty, so the list always ends with 80dp of blank space.
        scope.item { Spacer(modifier = Modifier.height(80.dp)) }
    }
}
