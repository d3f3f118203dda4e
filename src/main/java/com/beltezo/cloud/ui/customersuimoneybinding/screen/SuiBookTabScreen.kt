/*
 * Shows a three-tab book picker, each tab listing one of the lists held by BookBindState, and
 * reports a tapped book together with the current tab name through onClickListener.
 * SuiBookTabScreen builds the tab contents and BookLazyColumn stacks BookInfoView rows. Each row
 * lays itself out through BookInfoItem, which adds a BindingBox badge for bound books. Tab
 * switching goes through TabContent, while the screen keeps its own tab name and last tapped book
 * id in local state so that tab clicks can be logged with them.
 */
package com.beltezo.cloud.ui.customersuimoneybinding.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.customersuimoneybinding.SuiBookInfo
import com.ixterio.compose.components.TabContent
import com.ixterio.compose.ext.rippleClickable
import com.ixterio.compose.util.ImageLoader
import unnamed.EventTracker6
import unnamed.SCThemeHolder
import unnamed.BookBindState
import unnamed.TabItem
import unnamed.withDarken

@Composable
fun SuiBookTabScreen(
    curBookInfo: SuiBookInfo,
    suiBookInfoSort: BookBindState,
    onClickListener: (type: String, id: Any) -> Unit,
) {
    // These labels also serve as tab identifiers: they go to TabItem and onClickListener, and are
    // formatted into event names.
    val bookTabNames = arrayOf("全部", "我创建", "我参与")
    //选中的账本Tab的名字
    var selectTabName by rememberSaveable {
        // Starts equal to bookTabNames[0], so a book tapped before any tab click is reported with
        // the first tab's name; rememberSaveable keeps the value across configuration changes.
        mutableStateOf("全部")
    }
    //选中的账本ID
    var selectBookId by remember {
        // Plain remember, so this resets to an empty string on configuration change; it is only
        // read when a tab click is logged and stays empty until a book is tapped.
        mutableStateOf("")
    }
    // Rebuilt on every recomposition, so each tab's content reads the latest lists from
    // suiBookInfoSort.
    val tabList = listOf(
        TabItem(tabName = bookTabNames[0]) {
            // A null list becomes empty, so this tab then shows no rows and no message, unlike the
            // third tab.
            val items = suiBookInfoSort.allSuiBooks ?: emptyList<SuiBookInfo>()
            BookLazyColumn(curBookInfo, items) { book ->
                selectBookId = book.bookId
                // The id is recorded first so the next tab click can log it; the whole tapped
                // book, not its id, is passed as the Any argument.
                onClickListener(selectTabName, book)
            }
        }, TabItem(tabName = bookTabNames[1]) {
            // Same null handling as the first tab: no rows and no empty-state text.
            val items = suiBookInfoSort.createdSuiBooks ?: emptyList<SuiBookInfo>()
            BookLazyColumn(curBookInfo, items) { book ->
                selectBookId = book.bookId
                onClickListener(selectTabName, book)
            }
        }, TabItem(tabName = bookTabNames[2]) {
            // Null and empty both take the empty-state branch, and the !! in the else branch
            // depends on this check.
            if (suiBookInfoSort.joinSuiBooks == null || suiBookInfoSort.joinSuiBooks!!.isEmpty()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    Text(
                        text = "暂无我参与的账本哦～～",
                        color = SCThemeHolder.colors.colorPalette.tertiaryText,
                        fontSize = 14.sp,
                        modifier = Modifier.padding(top = 40.dp)
                    )

                }
            } else {
                val items = suiBookInfoSort.joinSuiBooks!!
                BookLazyColumn(curBookInfo, items) { book ->
                    selectBookId = book.bookId
                    onClickListener(selectTabName, book)
                }
            }
        }
    )

    // Kept apart from selectTabName: this state decides which tab TabContent shows and changes
    // through updateSection, while selectTabName changes only in onTabClick. The initializer runs
    // once, taking the first tab's name.
    val (selectedTabName, selectedTabNameChange) = rememberSaveable {
        mutableStateOf(tabList.first().tabName)
    }

    // The write to selectTabName is visible immediately, so both event names below use the clicked
    // tab; the second event also carries the last tapped book id, which may still be empty.
    val onTabClick: (String) -> Unit = {
        selectTabName = it
        EventTracker6.logClickEvent(
            String.format(
                "绑定个人账户代扣页_选择账本浮层_%s",
                it
            )
        )
        EventTracker6.logClickWithExtra(
            String.format(
                "绑定个人账户代扣页_选择账本浮层_%s_选择账本",
                selectTabName
            ),
            selectBookId
        )
    }
    TabContent(
        currentSection = selectedTabName,
        updateSection = selectedTabNameChange,
        tabContents = tabList,
        onClick = onTabClick
    )
}

@Composable
fun BookLazyColumn(
    currentBook: SuiBookInfo, items: List<SuiBookInfo>, onClick: (SuiBookInfo) -> Unit
) {
    // All rows sit inside a single lazy item, so every book is composed at once; the LazyColumn
    // gives scrolling but not per-row laziness.
    LazyColumn(
        modifier = Modifier.fillMaxSize()
    ) {
        item {
            Column {
                // isSelect compares against currentBook from the caller, not the id tapped here,
                // so the tick only moves when the caller passes a new curBookInfo.
                items.forEach { book ->
                    BookInfoView(
                        infoItem = book,
                        isSelect = book.bookId == currentBook.bookId,
                        rightType = "select",
                        onClick = onClick
                    )
                }
            }
        }
    }
}

/**
 * With the defaults, the row has no trailing icon and a click does nothing.
 */
@Composable
fun BookInfoView(
    infoItem: SuiBookInfo,
    modifier: Modifier = Modifier,
    isSelect: Boolean = false,
    rightType: String = "none",
    onClick: (SuiBookInfo) -> Unit = {}
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .rippleClickable {
                // The whole 64dp row is the touch target and hands back that row's own
                // SuiBookInfo.
                onClick(infoItem)
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BookInfoItem(infoItem, rightType, isSelect)
    }
}

@Composable
fun BookInfoItem(bookInfo: SuiBookInfo, rightType: String, isSelect: Boolean) {
    // SpaceBetween pushes the name block to the left edge and the trailing icon to the right edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.height(64.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 26 by 34 dp book icon, inset 20dp from the start edge.
            Image(
                painter = ImageLoader.loadBookImagePaint(bookInfo.icon, 2.dp, 4.dp),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 20.dp)
                    .size(26.dp, 34.dp)
            )
            Column(
                modifier = Modifier.padding(start = 8.dp)
            ) {
                Text(
                    text = bookInfo.bookName,
                    color = SCThemeHolder.colors.textColors.primary,
                    fontSize = 16.sp,
                    overflow = TextOverflow.Ellipsis
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // When role is empty, both the role text and its divider are skipped, so the
                    // line starts directly with the member count.
                    if (bookInfo.role.isNotEmpty()) {
                        Text(
                            text = bookInfo.role,
                            color = SCThemeHolder.colors.colorPalette.secondaryText,
                            fontSize = 12.sp
                        )
                        Spacer(
                            modifier = Modifier
                                .padding(start = 8.dp, end = 8.dp)
                                .width(1.dp)
                                .height(8.dp)
                                .background(SCThemeHolder.colors.lineColors.divider)
                        )
                    }
                    // The count is followed by a fixed suffix; for example, memberCount 3 renders
                    // as "3人".
                    Text(
                        text = "${bookInfo.memberCount}人",
                        modifier = Modifier,
                        color = SCThemeHolder.colors.colorPalette.secondaryText,
                        fontSize = 12.sp
                    )
                }
            }
            // The bound badge appears only in "select" mode, so "indicate" and "none" rows never
            // show it, even for bound books.
            if (bookInfo.isBinding && rightType == "select") {
                BindingBox()
            }
        }
        // rightType decides the trailing icon: an arrow, a tick on the selected book, or nothing
        when (rightType) {
            "indicate" -> {
                Image(
                    bitmap = ImageBitmap.imageResource(R.drawable.icon_right_arrow),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 16.dp)
                )
            }

            "none" -> {}

            "select" -> {
                // In "select" mode, unselected rows leave the trailing slot empty.
                if (isSelect) {
                    Image(
                        bitmap = ImageBitmap.imageResource(R.drawable.icon_yellow_tick),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 16.dp)
                    )
                }
            }

            else -> {}
        }
    }
}

@Composable
fun BindingBox() {
    // The start padding comes before border and background in the chain, so the 6dp gap sits
    // outside the badge, between it and the text column.
    Box(
        modifier = Modifier
            .padding(start = 6.dp)
            .border(1.dp, Color(0xFFFCF0E5).withDarken(), RoundedCornerShape(4.dp))
            .background(Color(0xFFFEFAF6).withDarken(), RoundedCornerShape(4.dp))
    ) {
        Text(
            text = "已绑定",
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp),
            color = SCThemeHolder.colors.colorPalette.brandText,
            fontSize = 10.sp
        )
    }
}
