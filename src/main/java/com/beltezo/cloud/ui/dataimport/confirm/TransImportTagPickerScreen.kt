/*
 * Shows a bottom-sheet picker with a header and one of three bodies: a loading view, an empty-data
 * view, or a two-level list of groups and their sub-items. TransImportTagPickerScreen hosts a
 * NavHost, and a LaunchedEffect keyed on data and loading picks its destination.
 * SelectDialogContent draws groups whose children can be folded and keeps one selected group and
 * child pair in local state. Folding and checking are reported upward through onGroupExpended and
 * onItemChecked. The confirm button passes the names of the chosen group and child to onConfirm.
 */
package com.beltezo.cloud.ui.dataimport.confirm

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.beltezo.cloud.R
import com.pritaro.ui.controls.SuiBottomSheetDialogHeader
import com.pritaro.ui.controls.SuiDivider
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.title2
import com.pritaro.ui.foundation.anim.LoadingAnimResource
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import com.ixterio.compose.ext.noRippleClickable
import unnamed.DrawableResources
import unnamed.ItemData
import unnamed.SCThemeHolder

/**
 * Renders every group header, followed by that group's children while it is expanded, above a
 * fixed confirm bar. Only one child across all groups can be selected at a time.
 */
@Composable
internal fun SelectDialogContent(
    data: List<ItemData>,
    onGroupExpended: (groupID: String, isExpend: Boolean) -> Unit,
    onItemChecked: (groupID: String) -> Unit,
    onConfirm: (corpProjectName: String, corpItemName: String) -> Unit,
) {
    Column(
        modifier = Modifier.background(SCThemeHolder.colors.background.dialog),
    ) {
        // Holds the selected group and child, or null before any child is tapped. While it is null
        // the confirm button is disabled. A match needs both the group id and the child id, so
        // equal child ids under two different groups stay distinct.
        val checkItem = remember { androidx.compose.runtime.mutableStateOf<Pair<ItemData, ItemData>?>(null) }
        // Stores the ids of collapsed groups, so a group is expanded unless its id is listed here.
        // Groups that share an id fold and unfold together.
        val foldItemIds = remember { mutableStateListOf<String>() }
        LazyColumn(
            modifier = Modifier.weight(1f),
        ) {
            data.forEach {
                // Computed while the lazy list content is built. It reads the snapshot list, so
                // adding or removing an id rebuilds the content and adds or drops that group's
                // children.
                val isExpend = it.id !in foldItemIds
                // The "Group[" and "Child[" prefixes keep group and child keys apart. Keys must
                // still be unique in the list, so child keys also carry the group id.
                item(key = "Group[${it.id}]", contentType = "Group") {
                    // The click handler captures isExpend from before the toggle. Tapping an open
                    // group "A" adds "A" to foldItemIds and calls onGroupExpended("A", true), so
                    // the boolean tells whether the group was open before the tap.
                    GroupHeader(
                        icon = it.iconUrl.orEmpty(),
                        name = it.name,
                        isExpend = isExpend,
                        onClick = {
                            if (isExpend) {
                                foldItemIds.add(it.id)
                            } else {
                                foldItemIds.remove(it.id)
                            }
                            onGroupExpended(it.id, isExpend)
                        },
                    )
                }
                if (isExpend) {
                    // Children are emitted only for expanded groups. A selection inside a group
                    // that is later folded stays in checkItem, so confirm remains enabled.
                    items(
                        items = it.subItems,
                        key = { subItem -> "Child[${it.id}][${subItem.id}]" },
                        contentType = { "Child" },
                        itemContent = { item ->
                            val checked = checkItem.value?.let { checked ->
                                it.id == checked.first.id && item.id == checked.second.id
                            } ?: false
                            CheckableItem(
                                icon = item.iconUrl.orEmpty(),
                                name = item.name,
                                isChecked = checked,
                                onClick = {
                                    if (!checked) {
                                        // This runs only when the tapped child is not already
                                        // checked. Tapping the checked child again does nothing,
                                        // so a selection can be moved but never cleared.
                                        // onItemChecked receives only the group id, not the child.
                                        checkItem.value = it to item
                                        onItemChecked(it.id)
                                    }
                                },
                            )
                        },
                    )
                }
                // trailing item after each group
                item {
                }
            }
        }
        // This bar sits below the weighted LazyColumn, so the list takes whatever height remains
        // above it.
        Column(
            modifier = Modifier.background(SCThemeHolder.colors.background.surface),
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            // onConfirm receives the names of the selected group and child, not their ids.
            SuiPrimaryTextButton(
                text = "确认",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(horizontal = 40.dp),
                enabled = checkItem.value != null,
                onClick = {
                    checkItem.value?.let { checked ->
                        onConfirm(checked.first.name, checked.second.name)
                    }
                },
            )
        }
    }
}

/**
 * Draws a clickable group row with a rotating arrow, an optional icon and the name, followed by a
 * divider.
 */
@Composable
internal fun GroupHeader(
    icon: String,
    name: String,
    isExpend: Boolean,
    onClick: () -> Unit
) {
    Column {
        Row(
            modifier = Modifier
                .background(SCThemeHolder.colors.background.surface)
                .noRippleClickable(
                    onClick = onClick,
                )
                .padding(horizontal = 22.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Animates the arrow between 0 degrees when the group is open and -180 when it is
            // folded. Each toggle of isExpend therefore plays a half turn.
            val rotateDegrees by androidx.compose.animation.core.animateFloatAsState(
                targetValue = if (isExpend) 0F else -180F,
                label = "rotateDegrees",
            )
            Icon(
                painter = painterResource(DrawableResources.Icons.expandArrow),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .rotate(rotateDegrees),
                tint = SCThemeHolder.colors.primary.secondary,
            )
            Spacer(modifier = Modifier.width(6.dp))
            // The icon and its trailing spacer are skipped when the URL is empty. The caller
            // passes an empty string through orEmpty when iconUrl is null.
            if (icon.isNotEmpty()) {
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(icon)
                        .placeholder(R.drawable.default_icon_member_corp_project)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(10.dp)),
                    contentScale = ContentScale.Crop,
                )
                Spacer(modifier = Modifier.size(8.dp))
            }
            body(name, style = TextStyle(color = SCThemeHolder.colors.text.title))
            Spacer(modifier = Modifier.weight(1f))
        }
        SuiDivider()
    }
}

/**
 * Draws one selectable child row, showing a check mark when isChecked is true.
 */
@Composable
internal fun CheckableItem(
    icon: String,
    name: String,
    isChecked: Boolean,
    onClick: () -> Unit,
) {
    Column {
        // The 44dp start padding indents the child beneath its group header. The divider below
        // uses the same indent so its line starts under the image.
        Row(
            modifier = Modifier
                .background(SCThemeHolder.colors.background.surface)
                .noRippleClickable(
                    onClick = onClick,
                )
                .padding(start = 44.dp, end = 24.dp)
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Unlike GroupHeader, this row draws its image whether or not icon is empty.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(icon)
                    .placeholder(R.drawable.default_icon_member_corp_project)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .clip(RoundedCornerShape(10.dp)),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.size(8.dp))
            title2(name)
            Spacer(modifier = Modifier.weight(1f))
            // Only the checked row gets the trailing mark. The weighted spacer above pushes the
            // mark to the right edge.
            if (isChecked) {
                Icon(
                    painter = painterResource(R.drawable.check24),
                    contentDescription = "已选择",
                    modifier = Modifier.size(24.dp),
                    tint = SCThemeHolder.colors.primary.main,
                )
            }
        }
        SuiDivider(startIndent = 44.dp)
    }
}

/**
 * Shows a centered loading animation with a caption.
 */
@Composable
private fun Loading() {
    // The fixed 393dp height matches the height Tips uses.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(393.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            com.pritaro.ui.foundation.anim.SuiLoadingAnim(
                loadingAnimResource = LoadingAnimResource.YELLOW,
            )
            Spacer(modifier = Modifier.height(16.dp))
            caption1(
                text = "加载中...",
                style = TextStyle(color = SCThemeHolder.colors.text.hint),
            )
        }
    }
}

/**
 * Shows the empty-data view, whose button calls onFinish.
 */
@Composable
internal fun Tips(
    onFinish: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(393.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(com.pritaro.ui.R.drawable.no_data),
            contentDescription = null,
            modifier = Modifier.size(width = 336.dp, height = 142.dp),
        )
        title2("无数据")
        Spacer(modifier = Modifier.height(4.dp))
        caption1(
            text = "什么都还没有呢",
            style = TextStyle(color = SCThemeHolder.colors.text.hint),
        )
        // The weighted spacer pushes the button to the bottom of the 393dp column. The 30dp spacer
        // that follows keeps a minimum gap above the button.
        Spacer(modifier = Modifier.weight(1f))
        Spacer(modifier = Modifier.height(30.dp))
        SuiPrimaryTextButton(
            text = "确认",
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(horizontal = 40.dp),
            onClick = onFinish,
        )
    }
}

/**
 * Entry screen for the picker. Its body changes whenever data or loading changes.
 */
@Composable
internal fun ColumnScope.TransImportTagPickerScreen(
    title: String,
    data: List<ItemData>,
    loading: Boolean,
    onGroupExpended: (groupID: String, isExpend: Boolean) -> Unit,
    onItemChecked: (groupID: String) -> Unit,
    onFinish: () -> Unit,
    onConfirm: (corpProjectName: String, corpItemName: String) -> Unit,
) {
    // This controller is used only by the LaunchedEffect below, which swaps the single visible
    // destination.
    val controller = rememberNavController()
    // The header's left action calls onFinish, the same callback the empty-data view uses. The
    // header has no right action.
    SuiBottomSheetDialogHeader(
        title = title,
        desc = null,
        leftClickEvent = onFinish,
        rightClickEvent = null,
    )
    // Starting at "loading" means the loading view is shown until the LaunchedEffect first runs
    // and navigates.
    NavHost(
        navController = controller,
        startDestination = "loading",
        modifier = Modifier.weight(1f),
    ) {
        composable("select") {
            SelectDialogContent(
                data = data,
                onGroupExpended = onGroupExpended,
                onItemChecked = onItemChecked,
                onConfirm = onConfirm,
            )
        }
        composable("tip") {
            Tips(
                onFinish = onFinish,
            )
        }
        composable("loading") {
            Loading()
        }
    }
    // 底部占位
    Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))

    // Runs on the first composition and again on every change to data or loading. It pops the
    // current destination before navigating, which replaces the visible screen instead of stacking
    // a new one. loading is checked first, so it wins even when data is present. For example,
    // loading=false with an empty list goes to "tip", and loading=false with one group goes to
    // "select".
    LaunchedEffect(data, loading) {
        controller.popBackStack()
        controller.navigate(
            when {
                loading -> "loading"
                data.isNotEmpty() -> "select"
                else -> "tip"
            },
        )
    }
}
