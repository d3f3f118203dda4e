package com.beltezo.cloud.ui.basicdata.manager

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.base.mvvm.ViewModelUtil
import com.pritaro.ui.controls.SuiCommonTopBar
import unnamed.DrawableResources
import unnamed.SCThemeHolder
import unnamed.TagManagerItemData as TagManagerItem

/**
 * The tag manager page of TagManagerActivity, in its plainest form: the top bar of the page state
 * (title with search, the search box, or the multi-select bar), the rows of the view model's
 * display list (a tap edits the row, or selects it while multi-selecting; parent rows offer adding
 * a child), and the bottom menu (batch edit and add; copy, delete and hide while multi-selecting).
 * Every action, back included, goes through the activity's own handlers, which do the permission
 * checks.
 */
@Composable
fun TagManagerActivityContent(activity: TagManagerActivity) {
    val viewModel = remember(activity) { ViewModelUtil.activityViewModel(activity, TagManagerVM::class).value }
    val uiState by viewModel.pageState.collectAsState()
    val typeTitle = viewModel.pickerType.title
    val multiOperate = uiState.pageState == PageState.MULTI_OPERATE ||
            uiState.pageState == PageState.SEARCH_MULTI_OPERATE
    val searchTextFieldState = remember { mutableStateOf(TextFieldValue("")) }
    TagManagerScreen(
        transOption = viewModel.pickerType,
        isDataReady = uiState.showList,
        isDisplayEmptyPage = uiState.empty,
        topBarContent = {
            when (uiState.pageState) {
                PageState.NORMAL -> SuiCommonTopBar(
                    title = "${typeTitle}管理",
                    leftIconClick = BackClickAction(activity),
                    rightIcon = DrawableResources.CommonIcons.search,
                    rightIconClick = SearchClickAction(activity)
                )

                PageState.SEARCH -> PageSearchTopBar(
                    searchTextFieldState = searchTextFieldState,
                    placeholderText = "搜索$typeTitle",
                    onSearchTextChange = KeywordChangeAction(activity),
                    onClear = ClearSearchAction(searchTextFieldState, activity),
                    // Clears the field and leaves search (what the back handling does in search).
                    onCancel = ClearSearchAndResetAction(searchTextFieldState, activity)
                )

                else -> {
                    val parentItems = uiState.items.filter { it.viewType == ListItemViewType.VIEW_PARENT }
                    val allSelected = parentItems.all { it.isSelect }
                    val selectedCount = viewModel.selectedCount
                    PageMultiOperateTopBar(
                        title = if (selectedCount > 0) "已选择${selectedCount}项" else "选择$typeTitle",
                        selectAllText = if (allSelected) "取消全选" else "全选",
                        onCancel = { activity.handleBackPress() },
                        onSelectAll = { parentItems.forEach { viewModel.selectItem(it.id, !allSelected) } }
                    )
                }
            }
        },
        listContent = {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                items(uiState.items, key = { it.viewType.name + it.id }) { item ->
                    TagManagerRow(
                        item = item,
                        multiOperate = multiOperate,
                        onClick = {
                            if (multiOperate) {
                                viewModel.selectItem(item.id, !item.isSelect)
                            } else {
                                activity.editTag(item)
                            }
                        },
                        onAddChild = { activity.addTag(item) }
                    )
                }
            }
        },
        bottomMenuContent = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp)
                    .background(SCThemeHolder.colors.surface.primary),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (multiOperate) {
                    BottomMenuText("跨账本复制") { activity.doCopy() }
                    BottomMenuText("删除") { activity.doDelete() }
                    BottomMenuText(if (uiState.hasSelected) "隐藏" else "取消隐藏") { activity.doHidden() }
                } else if (uiState.pageState == PageState.NORMAL) {
                    BottomMenuText("批量操作") {
                        if (activity.checkBatchPermission()) {
                            viewModel.enterMultiOperate()
                        }
                    }
                    BottomMenuText("新建$typeTitle") { activity.addTag() }
                }
            }
        }
    )
    // Back leaves search or multi-select first, as the page's own back handling does; the search
    // text lives here, so leaving search also clears it.
    BackHandler {
        if (uiState.pageState == PageState.SEARCH) {
            searchTextFieldState.value = TextFieldValue("")
        }
        activity.handleBackPress()
    }
}

@Composable
private fun TagManagerRow(
    item: TagManagerItem,
    multiOperate: Boolean,
    onClick: () -> Unit,
    onAddChild: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(SCThemeHolder.colors.surface.primary)
            .clickable(onClick = onClick)
            .padding(start = if (item.viewType == ListItemViewType.VIEW_CHILD) 40.dp else 16.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (multiOperate) {
            Image(
                painter = painterResource(
                    if (item.isSelect) com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12
                    else com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 12.dp)
                    .size(20.dp)
            )
        }
        Text(
            text = item.name,
            color = if (item.isHidden) SCThemeHolder.colors.text.hint else SCThemeHolder.colors.text.primary,
            fontSize = 15.sp,
            modifier = Modifier.weight(1f)
        )
        if (!multiOperate && item.viewType == ListItemViewType.VIEW_PARENT) {
            Text(
                text = "+",
                color = SCThemeHolder.colors.accent.primary,
                fontSize = 20.sp,
                modifier = Modifier
                    .clickable(onClick = onAddChild)
                    .padding(horizontal = 8.dp)
            )
        }
    }
}

@Composable
private fun BottomMenuText(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        color = SCThemeHolder.colors.text.primary,
        fontSize = 15.sp,
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp)
    )
}
