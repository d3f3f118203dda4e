package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.SharkItemUiState

/**
 * Stand-in: the category grid of one page. Each group of [listWithTitleMap] gets a full-width
 * header (GroupHeader) followed by its items (GroupedPageContentGridItem); the menu items
 * (FunctionItem add/edit) follow ungrouped (PageContentGridItem). A grouped item is selected when
 * the first selected id equals its group id and the second its id.
 */
@Composable
fun ColumnScope.PageContent(
    count: Int,
    firstSelectedId: String,
    secondSelectedId: String,
    listWithTitleMap: Map<String, List<SharkItemUiState>>,
    menuList: List<SharkItemUiState>,
    onItemClick: (String, String) -> Unit,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(count),
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp)
    ) {
        listWithTitleMap.forEach { (groupId, items) ->
            item(span = GridSpanByCount(count)) {
                GroupHeader(groupId)
            }
            val gridItem = GroupedPageContentGridItem(items, firstSelectedId, secondSelectedId, groupId, onItemClick)
            items(
                items.size,
                key = ItemKeyAt(GroupItemKey(groupId), items),
                contentType = ItemContentTypeAt(ItemContentType, items)
            ) { index ->
                gridItem(this, index)
            }
        }
        if (listWithTitleMap.isNotEmpty()) {
            val menuItem = PageContentGridItem(menuList, firstSelectedId, secondSelectedId, onItemClick)
            items(
                menuList.size,
                key = ItemKeyAt(ItemContentType, menuList),
                contentType = ItemContentTypeAt(ItemContentType, menuList)
            ) { index ->
                menuItem(this, index)
            }
        }
    }
}
