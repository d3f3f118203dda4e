/*
 * Draws the guide's header as a lazy list item: a bold title on one line above a description of up
 * to two lines. Both texts are read from guideUi.value inside the composable, so the item redraws
 * when that state changes.
 */
package com.beltezo.cloud.ui.bookcustom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.BookCustomGuideUiState
import unnamed.withDarken

/**
 * 顶部标题与描述
 */
internal class BookCustomGuideTitleItem(
    private val guideUi: State<BookCustomGuideUiState>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope) {
        // heightIn comes before padding, so the 102dp cap includes the 16dp top and 8dp bottom
        // padding, which leaves at most 78dp for the two texts.
        Column(
            Modifier
                .fillMaxWidth()
                .heightIn(max = 102.dp)
                .padding(
                    start = 26.dp,
                    end = 16.dp,
                    top = 16.dp,
                    bottom = 8.dp
                ),
            Arrangement.Top,
            Alignment.Start
        ) {
            // The title is 24sp bold and is cut with an ellipsis after one line; its colour is
            // passed through withDarken with white as the argument.
            Text(
                text = guideUi.value.title,
                color = Color(0xFF615149).withDarken(Color.White),
                fontSize = 24.sp,
                fontWeight = FontWeight.W700,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The description has no explicit font size, so it uses the Text default; it sits 4dp
            // below the title and is cut with an ellipsis after two lines.
            Text(
                text = guideUi.value.desc,
                modifier = Modifier.padding(top = 4.dp),
                color = Color(0xFFA6867C).withDarken(Color.White),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}
