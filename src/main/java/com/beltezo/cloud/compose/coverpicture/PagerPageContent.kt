/*
 * Renders one page of a horizontal pager as a three-column lazy grid of cover picture items. The
 * page's item list is read from the shared `pagerItems` state by page index. Item keys come from
 * `itemKey` and spans from `buildSpan`. `ItemsIndexedContent` builds each cell from the list, the
 * subscribe state and the view model, and it is invoked with the grid item scope and index.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.compose.coverpicture.model.CloudCoverPictureVM
import unnamed.CoverPicturePagerItem

/**
 * 分页内容
 */
@Composable
@ExperimentalFoundationApi
internal fun PagerScope.PagerPageContent(
    pagerItems: State<List<CoverPicturePagerItem>>,
    subscribeStatus: State<Boolean>,
    vm: CloudCoverPictureVM,
    page: Int
) {

    // There are three fixed columns with 10dp between them, plus 16dp side padding and 20dp bottom
    // padding with none on top.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // `page` must be a valid index into `pagerItems`, or this read throws. Reading the state
        // here means the grid picks up a new list when `pagerItems` changes.
        val list = pagerItems.value[page].items
        itemsIndexed(
            items = list,
            key = { index, item -> itemKey(index, item) },
            span = buildSpan()
        ) { index, value ->
            ItemsIndexedContent(
                list, subscribeStatus, vm, page, pagerItems,
            )(this, index)
        }
    }
}
