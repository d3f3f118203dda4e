/*
 * Assembles the category-tag screen from state the caller already holds. Content reads the view
 * model and uiState during composition. It builds the toolbar actions and hands everything to
 * GlareProjectScaffold: the page status, the header, the notification bar, the no-network and
 * empty pages, and the list rows. Because Content reads uiState.value, it recomposes when that
 * state changes, and the scaffold receives fresh summaries, status and amounts.
 */
package com.beltezo.cloud.ui.basicdata.categorytag

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.widget.galre.GlareProjectScaffold
import com.beltezo.cloud.ui.widget.galre.GlareProjectToolBarItem
import com.beltezo.cloud.ui.widget.galre.rememberGlareProjectHeaderConfig
import com.beltezo.cloud.ui.widget.galre.rememberGlareProjectNotificationConfig
import com.beltezo.cloud.ui.widget.galre.rememberGlareProjectScaffoldTipsPageConfig
import me.onebone.toolbar.CollapsingToolbarState
import unnamed.DrawableResources as ToolbarIcons
import unnamed.TagTypeCodeProvider
import unnamed.CloudCategoryTagDataUIState as CloudCategoryTagUiState
import unnamed.CategoryTagKeyState
import kotlinx.coroutines.CoroutineScope

/**
 * Construction only stores references; no state is read until Content runs inside a composition.
 */
class CategoryTagScreenContent(
    private val vm: CloudCategoryTagVM,
    private val collapsingState: CollapsingToolbarState,
    private val listState: LazyListState,
    private val uiState: State<CloudCategoryTagUiState>,
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val uiConfig: State<Pair<Boolean, Boolean>>,
    private val keyState: State<CategoryTagKeyState>
) {
    @Composable
    fun Content() {
        val bookId = vm.bookId
        val status = uiState.value.status
        val title = vm.title
        val isBookChanged = vm.isBookChanged()
        // Keyed only on isBookChanged, so the toolbar list is rebuilt only when that boolean
        // flips. Until then, the action objects keep the coroutineScope, sheetState and vm they
        // were first built with.
        val toolbarItems = remember(isBookChanged) {
            // A changed book gets an empty toolbar. Otherwise the toolbar holds three items in
            // order: more, which opens the sheet; search; and add.
            if (vm.isBookChanged()) emptyList()
            else {
                listOf(
                    GlareProjectToolBarItem(
                        ToolbarIcons.CommonIcons.more,
                        R.drawable.ic_more_shadow, "更多",
                        CategoryTagMoreAction(
                            coroutineScope, sheetState
                        )
                    ),
                    GlareProjectToolBarItem(
                        ToolbarIcons.CommonIcons.search, R.drawable.ic_search_shadow, "搜索",
                        CategoryTagSearchAction(vm)
                    ),
                    GlareProjectToolBarItem(
                        ToolbarIcons.CommonIcons.add,
                        R.drawable.ic_add_shadow, "新增", onClick = CategoryTagAddAction(vm)
                    )
                )
            }
        }
        // The page status and both collapsing and list states come from the caller, so the
        // scaffold shares scroll position with whoever created them.
        GlareProjectScaffold(
            bookId = bookId,
            pageState = status,
            collapsingToolbarState = collapsingState,
            lazyListState = listState,
            headerConfig = rememberGlareProjectHeaderConfig(
                toolBarTitle = title,
                toolBarItems = toolbarItems,
                contentData = uiState.value.summaries,
                onBack = CategoryTagBackAction(vm)
            ),
            notificationConfig = rememberGlareProjectNotificationConfig(
                positionID = TagTypeCodeProvider.getPickerCode(vm.pickerType),
                amount = uiState.value.nonMemberAmount,
                onClick = CategoryTagNoticeAction(vm)
            ),
            tipsPageConfig = rememberGlareProjectScaffoldTipsPageConfig(
                noNetwork = { CategoryTagNoNetworkContent(vm)() },
                empty = CloudCategoryTagScreenSingletons.NoDataPlaceholder
            ),
            content = CategoryTagListContent(
                vm = vm,
                uiState = uiState,
                uiConfig = uiConfig,
                keyState = keyState
            )
        )
    }
}
