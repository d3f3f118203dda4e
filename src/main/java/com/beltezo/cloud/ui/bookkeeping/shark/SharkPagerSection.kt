/*
 * Hosts a full-size horizontal pager driven by the given PagerState. Each page is rendered through
 * one SharkPagerContent built from the same inputs. Pages are keyed by their index through
 * PageIndexKey.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import unnamed.SharkScreenUiState

class SharkPagerSection(
    private val pageState: PagerState,
    private val tabList: List<String>,
    private val count: Int,
    private val onItemClick: (String, String) -> Unit,
    private val keyBoard: @Composable ColumnScope.() -> Unit,
    private val uiState: State<SharkScreenUiState>
){
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(){
        // Built once each time this section composes and shared by all pages; each page calls its
        // invoke with its own page number.
        val pagerContent = SharkPagerContent(tabList, count, onItemClick, keyBoard, uiState)
        HorizontalPager(
            state = pageState,
            modifier = Modifier.fillMaxSize(),
            pageContent = { with(pagerContent) { invoke(it) } },
            key = PageIndexKey
        )
    }
}
