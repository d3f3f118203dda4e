/*
 * Builds the Compose UI for exporting transaction data: a screen that lists export scopes with an
 * image-export switch, a loading overlay variant, and the dialog content for picking which items
 * to export. Every composable reads state from DataExportVM flows (filterState, permissionFlow,
 * pageState, reportState) and writes nothing back itself. User actions go up as Int codes or
 * ActionEvent objects through the onClick callbacks. Selection and fold changes are sent as
 * complete updated id lists rather than single changes, so the state collected on the next
 * composition is what the checkboxes show.
 */
package com.beltezo.cloud.ui.dataexport.screen

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.dataexport.vm.DataExportVM
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.floatingLoadingAnim
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.util.ImageLoader
import jc.iakakpo.customswitch.SuiSwitch
import unnamed.ActionEvent
import unnamed.EmptyImageRes
import unnamed.ExportSort
import unnamed.ItemData
import unnamed.SCThemeHolder
import unnamed.ToastUtils

/**
 * 描述：导出类型选择
 *
 */

@Composable
fun CommonSelectItemUi(item: ItemData, selectItemIds: List<String>, isRoundedCorner: Boolean = false, onClick: (ActionEvent) -> Unit) {
    // A fresh mutable copy is made on each composition, so every click starts from the list passed
    // in and sends the whole resulting list, not just the toggled id.
    val updateSelectItemIds = selectItemIds.toMutableList()
    // Plain local var, not remembered state: the checkbox image reflects selectItemIds at
    // composition time, and the flip in the click handler only decides whether to add or remove
    // the id.
    var isChecked = selectItemIds.contains(item.id)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .noRippleClickable {
                    // Toggle this item in the working copy of the selection and report it
                    isChecked = !isChecked
                    // Example: selectItemIds = [a, b], item.id = c, so isChecked starts false; a
                    // click flips it to true, adds c, and sends [a, b, c] with event code "1".
                    if (isChecked) {
                        updateSelectItemIds.add(item.id)
                    } else {
                        updateSelectItemIds.remove(item.id)
                    }
                    onClick(ActionEvent("1", updateSelectItemIds))
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Loads the icon from item.iconUrl and falls back to the default project icon on a
            // load error; 50dp corners on a 32dp image make it round, 0dp leaves it square.
            Image(
                painter = ImageLoader.loadImagePaint(
                    item.iconUrl,
                    error = R.drawable.default_icon_member_corp_project
                ),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 24.dp, end = 8.dp)
                    .size(32.dp, 32.dp)
                    .clip(shape = RoundedCornerShape(if (isRoundedCorner) 50.dp else 0.dp)),
            )
            Text(
                text = item.name,
                fontSize = 14.sp,
                style = TextStyle(color = SCThemeHolder.colors.text.secondary)
            )
            // Weighted spacer pushes the checkbox to the row's right edge whatever the name
            // length.
            Spacer(modifier = Modifier.weight(1F))
            Image(
                painter = painterResource(
                    id = if (isChecked) R.drawable.icon_select_check_box else R.drawable.icon_unselect_check_box
                ),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 24.dp)
                    .size(24.dp),
            )
        }
    }
}


/**
 * Chooses the dialog body from permissionFlow's showType: 1 shows a tips message, 2 shows the item
 * selection list, and every other value, including any not yet set, shows the loading view.
 */
@Composable
fun DialogContent(title: String = "", vm: DataExportVM, onClick: (ActionEvent) -> Unit) {
    val checkState = vm.permissionFlow.collectAsState()
    when (checkState.value.showType) {
        1 -> {
            TipsDialog(checkState.value.content, checkState.value.des, onClick)
        }

        2 -> {
            SelectDialogContent(title, vm, onClick)
        }

        else -> {
            Loading(onClick)
        }
    }
}

/**
 * One export-scope row; tapping anywhere on it sends exportSort.id to onClick.
 */
@Composable
fun ExportSortItem(exportSort: ExportSort, onClick: (Int) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .noRippleClickable { onClick(exportSort.id) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Image(
            painter = painterResource(id = exportSort.icon),
            contentDescription = "",
            modifier = Modifier
                .padding(16.dp, 16.dp, 8.dp, 16.dp)
                .size(24.dp, 24.dp),
            colorFilter = ColorFilter.tint(SCThemeHolder.colors.icon.primary)
        )
        Text(
            text = exportSort.name,
            fontSize = 16.sp,
            style = TextStyle(color = SCThemeHolder.colors.text.primary)
        )
        Spacer(modifier = Modifier.weight(1F))
        Column(
            horizontalAlignment = Alignment.End
        ) {
            Row(horizontalArrangement = Arrangement.End) {
                // The first summary text is capped at 180dp and ellipsized, so the second text
                // after it keeps its room and stays visible.
                Text(
                    text = exportSort.contentSort,
                    textAlign = TextAlign.End,
                    modifier = Modifier.widthIn(0.dp, 180.dp),
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = TextStyle(color = SCThemeHolder.colors.text.primary)
                )
                Text(
                    text = exportSort.contentSort2,
                    modifier = Modifier.wrapContentWidth(),
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = TextStyle(color = SCThemeHolder.colors.text.primary)
                )
            }
            // The description line is added only when desc is non-empty, so rows without one keep
            // a single line of summary text.
            if (exportSort.desc.isNotEmpty()) {
                Text(
                    text = exportSort.desc,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(top = 2.dp),
                    style = TextStyle(color = SCThemeHolder.colors.text.tertiary)
                )
            }
        }
        // The vertical padding of 22dp on a 12dp arrow fills the 56dp row height (22 + 12 + 22).
        Image(
            painter = painterResource(id = R.drawable.icon_right_arrow),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 4.dp, top = 22.dp, end = 12.dp, bottom = 22.dp)
                .size(12.dp, 12.dp),
        )
    }
}

/**
 * Row with a fixed image icon and label plus a switch; the row's own click handler is empty, so
 * only the switch reports a change, through onSwitch.
 */
@Composable
fun ExportSwitchItem(switchState: Boolean = false, onSwitch: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .noRippleClickable {  },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Image(
            painter = painterResource(id = R.drawable.icon_picture),
            contentDescription = "",
            modifier = Modifier
                .padding(16.dp, 16.dp, 8.dp, 16.dp)
                .size(24.dp, 24.dp),
            colorFilter = ColorFilter.tint(SCThemeHolder.colors.icon.primary)
        )
        Text(
            text = "导出流水图片",
            fontSize = 16.sp,
            style = TextStyle(color = SCThemeHolder.colors.text.primary)
        )
        Spacer(modifier = Modifier.weight(1F))
        Column(
            modifier = Modifier.padding(end = 12.dp),
            horizontalAlignment = Alignment.End
        ) {
            // The switch shows switchState as given; the caller must store the new value and pass
            // it back for the switch to move.
            SuiSwitch(isChecked = switchState, onCheckChanged = { onSwitch(it) })
        }
    }
}

/**
 * Placeholder body of fixed 393dp height, the same as TipsDialog's, so the dialog keeps one size
 * while permission data loads.
 */
@Composable
fun Loading(onClick: (ActionEvent) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(393.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = ImageLoader.loadImagePaint(R.drawable.icon_loading_new),
            contentDescription = "",
            modifier = Modifier
                .padding(top = 130.dp)
                .size(60.dp, 34.dp)
        )
        Text(
            text = "加载中",
            fontSize = 12.sp,
            modifier = Modifier.padding(top = 16.dp),
            style = TextStyle(color = SCThemeHolder.colors.text.tertiary)
        )
        // Weighted spacer pushes the confirm button to the bottom of the fixed-height column.
        Spacer(modifier = Modifier.weight(1F))
        Box(
            modifier = Modifier.padding(bottom = 52.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The confirm button sends event "7", the same code TipsDialog's button sends.
            SuiPrimaryTextButton(
                text = "确认",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(horizontal = 40.dp),
                enabled = true,
                onClick = { onClick(ActionEvent("7")) }
            )
        }

    }

}

/**
 * Selection dialog: a select-all row, a list of sortable groups and plain items, and a confirm
 * button. Selection ids come from pageState.selectIds and folded group ids from
 * reportState.foldIds.
 */
@Composable
fun SelectDialogContent(title: String = "", vm: DataExportVM, onClick: (ActionEvent) -> Unit) {
    val uiState = vm.filterState.collectAsState()
    val selectItemIds = vm.pageState.collectAsState()
    val foldItemIds = vm.reportState.collectAsState()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(0.dp, 600.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // Gathers every id the select-all row controls. Example: mainData groups A{1,2} and
            // B{3} plus itemData group {2,4} give [1, 2, 3, 4], since the contains check keeps 2
            // from being added twice.
            val allSelectIds = ArrayList<String>()
            // Sorted groups whose name equals the literal "最近使用" add no ids here.
            uiState.value.selectDialogContent.sortSelectItems?.mainData?.forEach { item ->
                if (item.name == "最近使用") return@forEach
                item.subItems.forEach { it ->
                    allSelectIds.add(it.id)
                }
            }
            // Sub items of every itemData group are added with no name check, and only ids not
            // already gathered are added.
            uiState.value.selectDialogContent.itemData?.forEach { item ->
                item.subItems.forEach {
                    if (!allSelectIds.contains(it.id)) {
                        allSelectIds.add(it.id)
                    }
                }
            }
            val updateSelectItemIds = selectItemIds.value.selectIds.toMutableList()
            // The select-all checkbox is on only when the current selection holds every gathered
            // id; extra ids in the selection do not change this.
            val isSelectAllId = updateSelectItemIds.containsAll(allSelectIds)
            // With nothing selectable the select-all row is not shown at all.
            if (allSelectIds.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .noRippleClickable {
                            // Select or clear every selectable item at once
                            if (isSelectAllId) {
                                // Clearing removes only the gathered ids, so any other ids already
                                // in the selection stay.
                                updateSelectItemIds.removeAll(allSelectIds)
                            } else {
                                // Adding keeps the existing order and appends only missing ids, so
                                // the sent list never gets duplicates from this step.
                                allSelectIds.forEach {
                                    if (!updateSelectItemIds.contains(it)) {
                                        updateSelectItemIds.add(it)
                                    }
                                }
                            }
                            onClick(ActionEvent("1", updateSelectItemIds))
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text(
                        text = "全部$title",
                        fontSize = 14.sp,
                        modifier = Modifier.padding(start = 24.dp),
                        style = TextStyle(color = SCThemeHolder.colors.text.primary)
                    )
                    Spacer(modifier = Modifier.weight(1F))
                    Image(
                        painter = painterResource(
                            id = if (isSelectAllId) R.drawable.icon_select_check_box else R.drawable.icon_unselect_check_box
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(end = 24.dp)
                            .size(24.dp, 24.dp),
                    )
                }
            }
            // The section-colored band divides the select-all row from the list only when itemData
            // is present.
            if (uiState.value.selectDialogContent.itemData != null) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                        .background(color = SCThemeHolder.colors.background.section)
                )
            }
            // Weight inside a Column capped at 600dp makes the list take the space left after the
            // select-all row and the button, and scroll within it.
            LazyColumn(
                modifier = Modifier.weight(1F),
            ) {
                // Each sorted group becomes one SortSelectItemUi, which draws the group header
                // and, when unfolded, its sub items.
                uiState.value.selectDialogContent.sortSelectItems?.let { item ->
                    items(item.mainData) {
                        SortSelectItemUi(it, selectItemIds.value.selectIds, foldItemIds.value.foldIds, onClick)
                    }
                }

                // Unlike the sorted groups, itemData groups named "最近使用" are not drawn; the sub
                // items of each other group are drawn as flat rows with no group header.
                uiState.value.selectDialogContent.itemData?.forEach { item ->
                    if (item.name == "最近使用") return@forEach
                    items(item.subItems) {
                        CommonSelectItemUi(it, selectItemIds.value.selectIds, onClick = onClick)
                    }
                }
            }
            Box(
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 24.dp)
            ) {
                // Confirm reads the live collected selection at tap time: an empty selection only
                // shows a toast, otherwise event "3" is sent.
                SuiPrimaryTextButton(
                    text = "确认",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .padding(horizontal = 40.dp),
                    onClick = {
                        if (selectItemIds.value.selectIds.isEmpty()) {
                            ToastUtils.show("请至少选择其中一项")
                        } else {
                            onClick(ActionEvent("3"))
                        }
                    }
                )
            }
        }
    }
}


/**
 * Draws one group: a header row that checks or clears all its sub items, a fold arrow, and the sub
 * item rows while unfolded. Selection changes go out as event "1" and fold changes as event "2",
 * each with the full updated list.
 */
@Composable
fun SortSelectItemUi(
    item: ItemData,
    selectItemIds: List<String>,
    foldItemIds: List<String>,
    onClick: (ActionEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
    ) {
        // The section-colored band above the header appears only for groups that have sub items.
        if (item.subItems.isNotEmpty()) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp)
                    .background(color = SCThemeHolder.colors.background.section)
            )
        }
        // This one working copy is shared by the header row and every sub item row in this
        // composition.
        val updateSelectItemIds = selectItemIds.toMutableList()
        val ids = ArrayList<String>()
        item.subItems.forEach {
            ids.add(it.id)
        }
        // containsAll on an empty list is true, so a group with no sub items shows its header as
        // checked; tapping it then sends the selection unchanged.
        var isCheckedAll = selectItemIds.containsAll(ids)
        // The fold state is derived from foldItemIds on every composition; nothing is held
        // locally.
        val isFold = foldItemIds.contains(item.id)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .noRippleClickable {
                    // Check or uncheck all sub items of this group
                    isCheckedAll = !isCheckedAll
                    item.subItems.forEach {
                        // Example: selection [x], sub items {x, y}, so isCheckedAll starts false;
                        // a tap adds only y, since x is already present, and sends [x, y]. A
                        // second tap after recomposition removes both.
                        if (isCheckedAll) {
                            if (!updateSelectItemIds.contains(it.id)) {
                                updateSelectItemIds.add(it.id)
                            }
                        } else {
                            updateSelectItemIds.remove(it.id)
                        }
                    }
                    onClick(ActionEvent("1", updateSelectItemIds))
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Fold list copy made inside the row; the arrow click sends the whole list with this
            // group's id added or removed.
            val updateFoldItemIds = foldItemIds.toMutableList()
            // The fixed 44dp slot keeps the icon and name aligned whether or not the arrow is
            // shown; sub item rows use an empty box of the same width to line up under it.
            Box(modifier = Modifier.width(44.dp)) {
                if (item.subItems.isNotEmpty()) {
                    // The arrow appears only for groups with sub items; the "on" drawable marks an
                    // unfolded group and the "up" drawable a folded one.
                    Image(
                        painter = painterResource(
                            id = if (!isFold) R.drawable.icon_arrow_gray_on else R.drawable.icon_arrow_gray_up
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 24.dp)
                            .noRippleClickable {
                                // Expand or collapse this group
                                if (isFold) {
                                    updateFoldItemIds.remove(item.id)
                                } else {
                                    updateFoldItemIds.add(item.id)
                                }
                                onClick(ActionEvent("2", updateFoldItemIds))
                            },
                    )
                }
            }
            // A null iconUrl is replaced by an empty string before loading, and a failed load
            // shows the default project icon.
            Image(
                painter = ImageLoader.loadImagePaint(
                    item.iconUrl ?: "",
                    error = R.drawable.default_icon_member_corp_project
                ),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(32.dp, 32.dp),
            )
            Text(
                text = item.name,
                fontSize = 14.sp,
                style = TextStyle(color = SCThemeHolder.colors.text.secondary)
            )
            Spacer(modifier = Modifier.weight(1F))
            Image(
                painter = painterResource(
                    id = if (isCheckedAll) R.drawable.icon_select_check_box else R.drawable.icon_unselect_check_box
                ),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 24.dp)
                    .size(24.dp),
            )
        }
        // A thin divider, inset 48dp, separates the header from its sub items and is drawn only
        // when sub items exist.
        if (item.subItems.isNotEmpty()) {
            Spacer(
                modifier = Modifier
                    .padding(start = 48.dp)
                    .height(0.5.dp)
                    .fillMaxWidth()
                    .background(SCThemeHolder.colors.surface.divider)
            )
        }
        // Sub item rows are composed only while the group is unfolded, so a folded group shows
        // just its header.
        if (!isFold) {
            item.subItems.forEach { subItems ->
                val isChecked = selectItemIds.contains(subItems.id)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .noRippleClickable {
                            // Each sub item toggles against its own isChecked read from
                            // selectItemIds, then the full working list is sent as event "1".
                            if (isChecked) {
                                updateSelectItemIds.remove(subItems.id)
                            } else {
                                updateSelectItemIds.add(subItems.id)
                            }
                            onClick(ActionEvent("1", updateSelectItemIds))
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Box(
                        modifier = Modifier.width(44.dp)
                    )
                    Image(
                        painter = ImageLoader.loadImagePaint(
                            subItems.iconUrl,
                            error = R.drawable.default_icon_member_corp_project
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .size(32.dp, 32.dp),
                    )
                    // The name takes the remaining width and is ellipsized to one line so the
                    // checkbox keeps its place.
                    Text(
                        text = subItems.name,
                        modifier = Modifier.weight(1F),
                        fontSize = 14.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = TextStyle(color = SCThemeHolder.colors.text.secondary)
                    )
                    Image(
                        painter = painterResource(
                            id = if (isChecked) R.drawable.icon_select_check_box else R.drawable.icon_unselect_check_box
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(end = 24.dp)
                            .size(24.dp),
                    )
                }
            }
        }
    }
}

/**
 * Message body for showType 1: a no-data image, the content text and a smaller description, with a
 * confirm button that sends event "7".
 */
@Composable
fun TipsDialog(contentTv: String, des: String, onClick: (ActionEvent) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(393.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = EmptyImageRes.noDataImage),
            contentDescription = "",
            modifier = Modifier
                .size(336.dp, 142.dp)
        )
        Text(
            text = contentTv,
            fontSize = 16.sp,
            modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
            style = TextStyle(color = SCThemeHolder.colors.text.primary)
        )
        Text(
            text = des,
            fontSize = 12.sp,
            style = TextStyle(color = SCThemeHolder.colors.text.tertiary)
        )

        // Weighted spacer pins the confirm button to the bottom of the fixed 393dp column.
        Spacer(modifier = Modifier.weight(1F))
        Box(
            modifier = Modifier.padding(bottom = 52.dp),
            contentAlignment = Alignment.TopStart
        ) {
            SuiPrimaryTextButton(
                text = "确认",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(horizontal = 40.dp),
                enabled = true,
                onClick = { onClick(ActionEvent("7")) }
            )
        }

    }
}

/**
 * Main export screen: a caption band, one ExportSortItem per entry in filterState.exportSort, the
 * image switch row, and the export button. One Int callback carries both each row's id and the
 * export codes 8 and 9.
 */
@Composable
fun TransDataExportSortScreen(vm: DataExportVM, onClick: (Int) -> Unit) {
    val uiState = vm.filterState.collectAsState()
    // The switch value lives only in this composable's remembered state, not in the view model, so
    // it starts false each time the screen enters composition.
    var switchState by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = SCThemeHolder.colors.surface.page),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier
                .background(color = SCThemeHolder.colors.background.section)
                .fillMaxWidth()
                .height(48.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "选择流水导出范围",
                fontSize = 12.sp,
                modifier = Modifier.padding(start = 16.dp, top = 23.dp, bottom = 8.dp),
                style = TextStyle(color = SCThemeHolder.colors.text.tertiary)
            )
        }
        // Weight lets the list fill the height between the caption and the export button and
        // scroll when there are many scopes.
        LazyColumn(modifier = Modifier.weight(1F)) {
            itemsIndexed(uiState.value.exportSort) { _, exportSort ->
                ExportSortItem(exportSort, onClick = onClick)
            }
            // The switch row is the last list item, so it scrolls with the scopes rather than
            // staying fixed.
            item {
                ExportSwitchItem(switchState, { switchState = it })
            }
        }
        Box(
            modifier = Modifier.padding(top = 5.dp, bottom = 52.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // While exporting is true the button is disabled and its label changes, so a repeat
            // export cannot be started from here.
            SuiPrimaryTextButton(
                text = if (uiState.value.exporting) "导出中" else "导出",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(horizontal = 40.dp),
                enabled = !uiState.value.exporting,
                onClick = {
                    if (switchState) onClick(9) else onClick(8)
                }
            )
        }
    }
}


/**
 * Draws the export screen and, while filterState.downLoading is true, emits a full-size column
 * with a loading animation after it.
 */
@SuppressLint("SuspiciousIndentation")
@Composable
fun TransDataExportSortScreenWhitLoading(vm: DataExportVM, onClick: (Int) -> Unit) {
    val uiState = vm.filterState.collectAsState()
    TransDataExportSortScreen(vm, onClick = onClick)
    if (uiState.value.downLoading) {
        // The empty click handler makes this full-size column a click target on which taps do
        // nothing.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .noRippleClickable {  },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            floatingLoadingAnim(msg = "下载中...")
            // The 120dp spacer below the animation shifts it above the center of the centered
            // column.
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(120.dp))
        }
    }
}
