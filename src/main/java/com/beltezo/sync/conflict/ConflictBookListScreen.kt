/*
 * Shows the account books whose sync hit errors, one tappable row per book, below a short
 * explanatory paragraph and a top bar with a back icon. ConflictBookListScreen collects the view
 * model's state and hands each ConflictBookItem in its itemList to AccBookItem. AccBookItem draws
 * the book's thumbnail, name and pending error count, and passes its item back through onClick.
 * Taps are routed to the caller's onItemClick, and the back icon calls onBack. All colors come
 * from SCThemeHolder each time these composables run.
 */
package com.beltezo.sync.conflict

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.paragraphBody
import com.ixterio.compose.components.SuiBaseTopAppBar
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.util.ImageLoader
import unnamed.ConflictBookItem
import unnamed.DrawableResources
import unnamed.SCThemeHolder
import unnamed.WidgetManager

/**
 * One 64dp row for a single book, which reports the whole ConflictBookItem back so the caller can
 * open that book's conflicts.
 */
@Composable
fun AccBookItem(
    item: ConflictBookItem,
    onClick: (item: ConflictBookItem) -> Unit
) {
    // The clickable modifier sits on the row itself, so the thumbnail, texts, label and arrow all
    // share one tap target and none of them has a handler of its own.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 24.dp)
            .clickable { onClick.invoke(item) }
    ) {
        // The thumbnail comes from getAccBookThumbIfUseCustom for the item's book and is drawn in
        // a fixed 24x32dp box, so its size is the same for every book.
        Image(
            painter = ImageLoader.loadBookImagePaint(
                WidgetManager.getInstance().getAccBookThumbIfUseCustom(item.accountBook),
                1.5f.dp,
                5.dp,
                0
            ),
            contentDescription = null,
            modifier = Modifier
                .width(24.dp)
                .height(32.dp)
        )

        // A width of zero plus weight(1f) makes this column take whatever width the fixed-size
        // image, label and arrow leave over, so a long book name cannot push the trailing label
        // off the row.
        Column(
            modifier = Modifier
                .width(0.dp)
                .wrapContentHeight()
                .weight(1f)
                .padding(horizontal = 12.dp),
        ) {
            // The book name uses the primary text color, set apart from the secondary color used
            // for the count, the label and the arrow.
            body(
                text = item.accountBook.getAccountBookName(),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                style = TextStyle(
                    color = SCThemeHolder.getColors().text().primary()
                )
            )

            // The count is conflictItemList.size at composition time, so a book holding three
            // conflict entries shows 3, and an empty list shows 0.
            caption1(
                text = "共 ${item.conflictItemList.size} 条错误待处理",
                modifier = Modifier
                    .padding(top = 1.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                style = TextStyle(
                    color = SCThemeHolder.getColors().text().secondary()
                )
            )
        }

        // This label and the arrow after it react only through the row's click handler.
        caption1(
            text = "去处理",
            modifier = Modifier
                .padding(horizontal = 4.dp),
            style = TextStyle(
                color = SCThemeHolder.getColors().text().secondary()
            )
        )

        // ContentScale.None draws the arrow at its own size inside the 12dp box, and the tint
        // matches it to the secondary text beside it.
        Image(
            painter = painterResource(DrawableResources.AssistIcons.assistArrowRightSmall),
            contentDescription = null,
            modifier = Modifier
                .width(12.dp)
                .height(12.dp),
            contentScale = ContentScale.None,
            colorFilter = ColorFilter.tint(
                SCThemeHolder.getColors().text().secondary()
            )
        )
    }
}

/**
 * Stateless apart from the view model: navigation is left to the two callbacks, and the list
 * content comes only from vm.state.
 */
@Composable
fun ConflictBookListScreen(
    vm: ConflictBookListVM,
    onItemClick: (item: ConflictBookItem) -> Unit,
    onBack: () -> Unit
) {
    // The top bar has a transparent background and status bar padding, so the page background set
    // on the Scaffold shows behind it.
    Scaffold(
        topBar = {
            SuiBaseTopAppBar(
                title = "同步出错",
                textStyle = TextStyle(
                    color = SCThemeHolder.getColors().text().primary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                ),
                leftContent = {
                    Image(
                        painter = painterResource(DrawableResources.CommonIcons.back),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .alphaClick(true, true, onBack),
                        colorFilter = ColorFilter.tint(SCThemeHolder.getColors().text().primary())
                    )
                },
                rightContent = {
                },
                backgroundColor = Color.Transparent,
                includeStatusBarPadding = true
            )
        },
        backgroundColor = SCThemeHolder.getColors().background().page(),
        content = { paddings ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(24.dp)
            ) {
                // The explanation sits above the list and is not part of it, so it stays in place
                // however many books follow.
                paragraphBody(
                    text = "下列账本同步时出错，请您点击查看并手动处理后重新同步：",
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        SCThemeHolder.getColors().text().paragraph
                    )
                )

                // Collecting with the delegate makes this screen recompose each time the view
                // model publishes a new state, which starts from the state's current value.
                val uiState by vm.state.collectAsState()

                // The card background and the 12dp rounded shape go on the LazyColumn itself, so
                // all rows appear inside one shared card.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = 24.dp)
                        .background(
                            color = SCThemeHolder.getColors().surface().card(),
                            shape = RoundedCornerShape(12.dp)
                        )
                ) {
                    // Rows are tracked by position because no key is given, and each one reads its
                    // item from itemList by that index.
                    items(uiState.itemList.size) { index ->
                        val item = uiState.itemList[index]
                        // onItemClick is passed straight through as the row's onClick, so a tap
                        // reaches the caller with the tapped item.
                        AccBookItem(
                            item,
                            onItemClick
                        )
                    }
                }
            }
        }
    )
}
