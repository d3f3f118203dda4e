/*
 * Shows the account books as three tabs, fed by two view-model state flows. Each tab draws the
 * same infoItems list and current book through ItemLazyColumn. Item clicks and tab events both go
 * to onClickListener, and the ItemData2 id tells them apart: 2 for an item, 6 for a tab name. The
 * selected tab name survives recreation.
 */
package com.beltezo.cloud.ui.customeraccount

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.compose.components.ItemLazyColumn
import com.ixterio.compose.components.TabContent
import unnamed.ItemData2
import unnamed.SCThemeHolder
import unnamed.TabItem

@Composable
fun BookListScreen(
    accountBookViewModel: AccountBookViewModel,
    onClickListener: (ItemData2) -> Unit,
) {

    // collectAsState recomposes the screen on each emission. The tab lambdas read infoItems and
    // the current book when they run, so they always draw the latest values.
    val bookItemState by accountBookViewModel.balanceState.collectAsState()
    val currentBookState by accountBookViewModel.bookInfoState.collectAsState()

    // The tab names also act as keys. Selection state stores the name, and the when block below
    // matches on it, so editing a name here changes both.
    val tabNames = arrayOf("全部", "我创建", "我参与")
    val tabContent: List<TabItem> = listOf(
        TabItem(tabNames[0]) {
            val list = bookItemState.infoItems
            val currentBook = currentBookState
            ItemLazyColumn(currentBook, list) {
                onClickListener(ItemData2(id = 2, itemData = it))
            }
        },
        TabItem(tabNames[1]) {
            val list = bookItemState.infoItems
            val currentBook = currentBookState
            ItemLazyColumn(currentBook, list) {
                onClickListener(ItemData2(id = 2, itemData = it))
            }
        },
        TabItem(tabNames[2]) {
            // Only this tab shows placeholder text for an empty list. The other two pass an empty
            // list straight to ItemLazyColumn.
            if (bookItemState.infoItems.isEmpty()) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "暂无我参与的账本哦～～",
                        modifier = Modifier.padding(top = 40.dp),
                        color = SCThemeHolder.getColors().textColors.secondary,
                        fontSize = 14.sp
                    )
                }
            } else {
                val list = bookItemState.infoItems
                val currentBook = currentBookState
                ItemLazyColumn(currentBook, list) {
                    onClickListener(ItemData2(id = 2, itemData = it))
                }
            }
        }
    )
    // The selection starts at the first tab's name. Destructuring the state gives its value and
    // its setter, which TabContent calls to switch tabs.
    val (selectedTab, onSelectedTabChange) = rememberSaveable { mutableStateOf(tabContent.first().tabName) }

    TabContent(selectedTab, onSelectedTabChange, tabContent) {
        // A value matching a tab name is forwarded with id 6 and that name. Any other value is
        // ignored.
        when (it) {
            tabNames[0] -> {
                onClickListener(ItemData2(6, itemData = tabNames[0]))
            }
            tabNames[1] -> {
                onClickListener(ItemData2(6, itemData = tabNames[1]))
            }
            tabNames[2] -> {
                onClickListener(ItemData2(6, itemData = tabNames[2]))
            }
        }
    }
}
