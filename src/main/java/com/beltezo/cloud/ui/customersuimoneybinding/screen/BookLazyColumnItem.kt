/*
 * Renders a list of books as one flat card inside a lazy list item, marking as selected the row
 * whose bookId equals currentBook's. Each row is a BookInfoView with the "select" right type and a
 * BookItemClickListener, so a tap hands that row's own book to onClick. Thin inset dividers
 * separate the rows.
 */
package com.beltezo.cloud.ui.customersuimoneybinding.screen

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.ui.customersuimoneybinding.SuiBookInfo
import unnamed.SCThemeHolder

class BookLazyColumnItem(
    private val items: List<SuiBookInfo>,
    private val currentBook: SuiBookInfo,
    private val onClick: (SuiBookInfo) -> Unit
) : @Composable (LazyItemScope) -> Unit {


    @SuppressLint("ComposableNaming")
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The card and its column both use the theme's card colour, and square corners with zero
        // elevation keep the card flat.
        val offContentColor = SCThemeHolder.getColors().background().card()
        Card(
            shape = RoundedCornerShape(0.dp),
            backgroundColor = offContentColor,
            elevation = 0.dp,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SCThemeHolder.getColors().background().card()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Selection compares bookId, so a different SuiBookInfo instance with the same id
                // still shows as selected, and repeated ids mark several rows.
                items.forEachIndexed { index, bookItem ->
                    BookInfoView(
                        infoItem = bookItem, isSelect = bookItem.bookId == currentBook.bookId, rightType = "select",
                        onClick = BookItemClickListener(onClick, bookItem)
                    )
                    // Dividers go only between rows: with 3 items, indices 0 and 1 get one and
                    // index 2 does not. An empty list draws an empty card.
                    if (index < items.size - 1) {
                        Spacer(
                            modifier = Modifier
                                .padding(start = 55.dp)
                                .fillMaxWidth()
                                .height(0.5.dp)
                                .background(SCThemeHolder.getColors().background().divider())
                        )
                    }
                }
            }
        }
    }
}
