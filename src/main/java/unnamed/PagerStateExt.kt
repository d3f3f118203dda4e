package unnamed

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

/** Whether the pager's current page is [index]. */
@OptIn(ExperimentalFoundationApi::class)
fun PagerState.isCurrentPage(index: Int): Boolean = currentPage == index
