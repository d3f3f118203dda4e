/*
 * Builds lazy-list rows for the filter settings in a TransFilterShowData, one row per non-empty
 * entry. Each row shows an icon and a name, and the entry's value on one line further right, in
 * theme label and value colors.
 */
package com.beltezo.cloud.ui.supertrans

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.data.TransFilterShowData
import unnamed.SCThemeHolder

/**
 * An instance can be passed wherever a lazy column expects its content block.
 */
private class ComplexFilterListContent(private val filterShowData: TransFilterShowData) :
    (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Only entries from getNonEmptyItems become rows, so an empty result adds nothing.
        lazyColumn.items(filterShowData.getNonEmptyItems()) { item ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, end = 24.dp, bottom = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                // Box stacks its children, so this Row and the value Text below share the same
                // area instead of following one another.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // contentDescription is null, so accessibility services skip the icon and rely
                    // on the name text.
                    Image(
                        painter = painterResource(item.iconRes),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                    Text(
                        text = item.name,
                        fontSize = 14.sp,
                        color = SCThemeHolder.colors.textColors().labelColor(),
                        modifier = Modifier.padding(start = 4.dp)
                    )
                }
                // The start padding of 72 + 24 = 96dp shifts the value right of the icon and name,
                // and maxLines 1 with Ellipsis cuts long values at the end.
                Text(
                    text = item.data,
                    fontSize = 14.sp,
                    color = SCThemeHolder.colors.textColors().valueColor(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 72.dp + 24.dp),
                )
            }
        }
    }

}
