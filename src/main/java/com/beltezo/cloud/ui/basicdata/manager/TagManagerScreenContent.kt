/*
 * Renders the tag manager screen as an extension on TagManagerActivity, reading page state from
 * the activity's view model and routing every user action back to activity methods. The page state
 * picks one of three top bars: a normal title bar, a search bar, or a multi-select bar. The list
 * and bottom menu are passed to TagManagerScreen as slots, and the bottom menu is shown only in
 * NORMAL state. Search text lives in local Compose state rather than in the view model, so each
 * path out of search clears it here.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.TextFieldValue

import com.pritaro.ui.controls.SuiDivider
import com.pritaro.ui.controls.SuiCommonTopBar

import unnamed.DrawableResources
import unnamed.SCThemeHolder

/**
 * Must be called from composition with the activity as receiver, because the view model, log
 * utilities and all click handlers come from TagManagerActivity.
 */
@Composable
internal fun TagManagerActivity.TagManagerScreenContent() {
    // The color is captured by the Unit-keyed effect below, so only the color from the first
    // composition reaches the status bar; later theme changes are not reapplied.
    val backgroundColor = SCThemeHolder.colors.background.primary

    // 一次性初始化，使用主题背景色
    LaunchedEffect(Unit) {
        this@TagManagerScreenContent.initStatusBar(backgroundColor)
    }

    // Each new pageState emission recomposes this function and rebuilds the top bar for the
    // current mode.
    val screenUiState by getViewModel().pageState.collectAsState()
    // The remembered field value survives recomposition; it is reset on search back and on system
    // back while in SEARCH.
    val searchTextFieldState = remember { mutableStateOf(TextFieldValue("")) }

    TagManagerScreen(
        pickerType = getViewModel().pickerType,
        isRefreshing = screenUiState.isRefreshing,
        isShowBottomMenu = screenUiState.isShowBottomMenu && screenUiState.pageState == PageState.NORMAL,
        topBar = {
            when (screenUiState.pageState) {
                // The search icon is dropped when the bottom menu is visible, so search cannot be
                // entered from that state.
                PageState.NORMAL -> {
                    SuiCommonTopBar(
                        title = "${getViewModel().pickerType.title}管理",
                        leftIconClick = { this@TagManagerScreenContent.topBarBack() },
                        rightIcon = if (screenUiState.isShowBottomMenu) { null } else { DrawableResources.CommonIcons.search },
                        rightIconClick = { this@TagManagerScreenContent.topBarAction() }
                    )
                }
                PageState.SEARCH -> {
                    // The field is updated before onSearchTextChange is called, so the handler
                    // reads the new text from the shared state.
                    pageSearchTopBar(
                        textFieldValueState = searchTextFieldState,
                        hintText = "搜索${getViewModel().pickerType.title}",
                        backClick = { onSearchBack(); searchTextFieldState.value = TextFieldValue() },
                        onValueChange = { textFieldValue ->
                            searchTextFieldState.value = textFieldValue
                            onSearchTextChange(searchTextFieldState)
                        },
                        clearClick = { onSearchClear(searchTextFieldState) }
                    )
                }
                // Both multi-select states share one bar, so its title and select-all logic apply
                // to the normal list and the search results alike.
                PageState.MULTI_OPERATE,
                PageState.SEARCH_MULTI_OPERATE -> {
                    val allItems = screenUiState.allItems
                    // Only parent rows decide the select-all state; if there are no parent rows,
                    // all() returns true and the button reads "取消全选".
                    val parentItems = allItems.filter { it.viewType == ListItemViewType.VIEW_PARENT }
                    val allSelected = parentItems.all { it.isSelect }
                    val selectAllText = if (allSelected) "取消全选" else "全选"
                    val selectedCount = getViewModel().getSelectedCount()
                    // For example, three selected items give "已选择3项", and zero selected items fall
                    // back to "选择" plus the picker title.
                    val titleText = if (selectedCount > 0) {
                        "已选择${selectedCount}项"
                    } else {
                        "选择${getViewModel().pickerType.title}"
                    }
                    pageMultiOperateTopBar(
                        title = titleText,
                        selectAllText = selectAllText,
                        backClick = { this@TagManagerScreenContent.multiOperateBack() },
                        selectAllClick = { this@TagManagerScreenContent.multiSelectAll(selectAllText, allSelected) },
                    )
                }
                else -> {}
            }
        },
        listContent = {
            val focusManager = LocalFocusManager.current
            ListUiComponent(
                uiState = this,
                viewModel = getViewModel(),
                structLog = pageLogUtils,
                onMove = { from, to -> this@TagManagerScreenContent.moveItem(from, to) },
                onEditClick = { item ->
                    focusManager.clearFocus()
                    this@TagManagerScreenContent.editTag(item)
                },
                onAddClick = { item -> this@TagManagerScreenContent.onAddItemClick(item) }
            )
        },
        bottomContent = {
            SuiDivider()
            BottomMenuUiComponent(
                uiState = getViewModel(),
                checkBatchPermissionFun = { this@TagManagerScreenContent.doMultiEdit() },
                addFun = { this@TagManagerScreenContent.addTag() },
                copyFun = { this@TagManagerScreenContent.doCopy() },
                deleteFun = { this@TagManagerScreenContent.doDelete() },
                toggleHiddenFun = { this@TagManagerScreenContent.doHidden() }
            )
        }
    )
    
    // 监听返回事件
    BackHandler {
        this@TagManagerScreenContent.handleBackPress()
        // Clearing the field only in SEARCH matches backClick in the search bar, so leaving search
        // with the system back button also empties the text.
        if (screenUiState.pageState == PageState.SEARCH) {
            searchTextFieldState.value = TextFieldValue()
        }
    }
}
