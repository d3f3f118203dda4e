/*
 * Renders one row of the tag manager's lazy list, choosing a child row, a parent row or an
 * add-sub-tag row from the item's view type. Each row's card shape depends on the view type of the
 * next row, so a parent and its children join into one card that is rounded only at its outer
 * ends. The row's item comes from items, while the next row's type is read from
 * uiState.value.items at the same index plus one. A dragged row gets an offset modifier built from
 * the drag state. Clicks, edits, expansion and touches are passed to small handler objects that
 * receive the item, the view model and the page tracker.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.TagTypeForPicker
import com.pritaro.ui.controls.body
import unnamed.DrawableResources
import unnamed.EditPageTracker
import unnamed.LazyListDragHandler
import unnamed.SCThemeHolder
import unnamed.TagManagerItemData as TagManagerItem

/**
 * bottomCardShape closes a card on its last row and also shapes the add row's background;
 * isContainsAddItem decides whether add rows draw anything at all.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
class ItemsIndexedItemContent(
    private val items: List<TagManagerItem>,
    private val dragDropListState: LazyListDragHandler,
    private val viewModel: TagManagerVM,
    private val bottomCardShape: RoundedCornerShape,
    private val isContainsAddItem: Boolean,
    private val uiState: State<TagManagerUiState>,
    private val onEditTag: (TagManagerItem) -> Unit,
    private val pageLogUtils: EditPageTracker,
    private val onAddSubTag: (TagManagerItem) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        with(scope) {
            // The index must be within items, or the lookup throws.
            val item = items[index]
            val afterIndex = index.inc()
            // At the last index there is no next row, so nextViewType is null. For example, with 5
            // items, index 4 gives afterIndex 5, which equals the size, so the result is null.
            val nextViewType = if (afterIndex == uiState.value.items.size) null else uiState.value.items[afterIndex].viewType
            // Only the row whose index matches the drag state's dragging index counts as dragged;
            // every other row gets the same modifier factory with false.
            val isDragging = dragDropListState.draggingItemIndex == index
            // composed lets the factory read composition state separately for each row that
            // applies it.
            val draggingModifier = Modifier
                .composed(factory = DragOffsetModifier(isDragging, dragDropListState))
            when (item.viewType) {
                ListItemViewType.VIEW_CHILD -> {
                    // A child row closes the card with the bottom-rounded shape when it is the
                    // last row, when a parent follows, or when an add row follows in either
                    // multi-operate state. Otherwise it stays square so it merges with the next
                    // row; for example, a child followed by another child gets RectangleShape.
                    val shape =
                        if (nextViewType == ListItemViewType.VIEW_PARENT || nextViewType == null || (nextViewType == ListItemViewType.VIEW_ADD_CONTENT && (uiState.value.pageState == PageState.MULTI_OPERATE || uiState.value.pageState == PageState.SEARCH_MULTI_OPERATE))) {
                            bottomCardShape
                        } else {
                            RectangleShape
                        }
                    // The add-to-parent-account button shows only in the Account picker, and only
                    // for an Account whose id is "-1"; a raw value that isn't an Account never
                    // matches.
                    ChildTagItemUiComponent(
                        modifier = draggingModifier,
                        itemShape = shape,
                        itemName = item.name,
                        icon = item.iconUrl,
                        isHidden = item.isHidden,
                        isDragging = isDragging,
                        pageState = uiState.value.pageState,
                        isSelect = item.isSelect,
                        showAddToParentAccountButton = viewModel.pickerType == TagTypeForPicker.Account && (((item.raw as? Account)?.id ?: "") == "-1"),
                        onEdit = ChildEditHandler(
                            onClickEditTag = onEditTag, tagItem = item,
                        ),
                        onClick = ChildPageLogHandler(
                            pageLogUtils = pageLogUtils, tagItem = item, viewModel = viewModel
                        )
                    )
                }
                ListItemViewType.VIEW_PARENT -> {
                    // Each parent row is preceded by an 8dp gap, which separates groups.
                    Spacer(modifier = Modifier.height(8.dp))
                    // In any state other than NORMAL, a parent followed by an add row is rounded
                    // all round. An expanded parent whose next row isn't a parent rounds only its
                    // top, leaving the rows below to close the card; because null is not
                    // VIEW_PARENT, an expanded parent on the last row also gets top-only rounding.
                    // A collapsed parent is rounded all round.
                    val cardShape = when {
                        uiState.value.pageState != PageState.NORMAL && index.inc() != uiState.value.items.size && nextViewType == ListItemViewType.VIEW_ADD_CONTENT -> {
                            RoundedCornerShape(12.dp)
                        }
                        item.isExpand && nextViewType != ListItemViewType.VIEW_PARENT -> {
                            RoundedCornerShape(
                                topStart = 12.dp,
                                topEnd = 12.dp,
                                bottomEnd = 0.dp,
                                bottomStart = 0.dp
                            )
                        }
                        else -> RoundedCornerShape(12.dp)
                    }
                    // The picker type switches parts of the parent row on and off: Account hides
                    // the checkbox and icon, and SubAccount hides the move button and shows the
                    // edit control.
                    ParentTagItemUiComponent(
                        modifier = draggingModifier,
                        itemShape = cardShape,
                        itemName = item.name,
                        icon = item.iconUrl,
                        isExpand = item.isExpand,
                        isSelect = item.isSelect,
                        isHidden = item.isHidden,
                        isDragging = isDragging,
                        pageState = uiState.value.pageState,
                        showCheckbox = viewModel.pickerType != TagTypeForPicker.Account,
                        showIcon = viewModel.pickerType != TagTypeForPicker.Account,
                        showMoveButton = viewModel.pickerType != TagTypeForPicker.SubAccount,
                        showEdit = viewModel.pickerType == TagTypeForPicker.SubAccount,
                        onExpand = ParentExpandHandler(
                            viewModel = viewModel,
                            tagItem = item,
                            index = index,
                            uiState = uiState
                        ),
                        onEdit = ParentEditHandler(
                            onClickEditTag = onEditTag,
                            tagItem = item
                        ),
                        onClick = ParentPageLogHandler(
                            pageLogUtils = pageLogUtils,
                            tagItem = item,
                            viewModel = viewModel
                        )
                    )
                }
                ListItemViewType.VIEW_ADD_CONTENT -> {
                    // When the list doesn't contain add items, an add row composes nothing and
                    // takes no space.
                    if (isContainsAddItem) {
                        // tip is set inside the Row content from the picker type, before the icon
                        // description and the label read it.
                        var tip = ""
                        val colors = SCThemeHolder.colors
                        // remember keeps this color state across recompositions, so changes made
                        // by the touch handler persist. Its first value is read from the theme
                        // once.
                        val backgroundColor = remember { mutableStateOf(colors.surface.background) }
                        // Touch events go to AddSubTagTouchHandler together with the item, the UI
                        // state, the add callback, and the item and drop colors it can write into
                        // backgroundColor.
                        val modifier = Modifier.height(40.dp)
                            .fillMaxWidth()
                            .background(backgroundColor.value, bottomCardShape)
                            .pointerInteropFilter(
                                onTouchEvent = AddSubTagTouchHandler(
                                    isDragging = true,
                                    backgroundColor = backgroundColor,
                                    itemBackgroundColor = colors.surface.primary,
                                    dropBackgroundColor = colors.surface.background,
                                    onAddSubTag = onAddSubTag,
                                    uiState = uiState,
                                    item = item,
                                )
                            )
                        Row(
                            modifier = modifier,
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The label names what is being added: income and payout categories
                            // share one label, while Project and SubAccount each have their own.
                            // Any other picker type sets no label.
                            when (viewModel.pickerType) {
                                TagTypeForPicker.IncomeCategory, TagTypeForPicker.PayoutCategory -> {
                                    tip = "二级分类"
                                }
                                TagTypeForPicker.Project -> {
                                    tip = "项目"
                                }
                                TagTypeForPicker.SubAccount -> {
                                    tip = "子账户"
                                }
                                else -> Unit
                            }
                            // The icon's content description uses the add wording, and the text
                            // beside it uses the new wording, both built from the same tip.
                            Icon(
                                painter = painterResource(DrawableResources.AssistIcons.assistAddCircle),
                                contentDescription = "添加$tip",
                                modifier = Modifier.size(16.dp),
                                tint = colors.iconTint.normal
                            )
                            Spacer(modifier = Modifier.width(6.dp))
                            body(
                                text = "新建$tip",
                                style = TextStyle(color = colors.text.primary)
                            )
                        }
                    }
                }
                else -> Unit
            }
        }
    }
}
