/*
 * Renders a detail screen made of a top bar, which holds a back icon and a centered title, over a
 * scrolling list built from a LiveData of ComboDetailRow values. ComboDetailUI observes the
 * LiveData, starting from an empty list, and recomposes on each emission. Each Header row becomes
 * a HeaderTitle band. Each Item row becomes a ComboDetailItem, followed by a divider unless the
 * item is flagged last in its group. The two private composables only draw what they are given and
 * hold no state, and all colors are read from SCThemeHolder during composition.
 */
package com.beltezo.cloud.ui.bananabill

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import com.beltezo.cloud.R
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.title2
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.util.ImageLoader
import unnamed.ColorDarkenUtils
import unnamed.ColorTheme
import unnamed.ComboDetailRow
import unnamed.SCThemeHolder
import unnamed.getStatusBarHeightDp

@Composable
fun ComboDetailUI(title: String, itemData: LiveData<List<ComboDetailRow>>) {
    val context = LocalContext.current
    // observeAsState ties the subscription to this composition, and emptyList is the value used
    // until itemData first emits, so before that only the top bar is drawn.
    val uiState by itemData.observeAsState(emptyList())
    val bgColor = SCThemeHolder.colors.colorSlot68.background
    Scaffold(
        topBar = {
            TopAppBar(
                backgroundColor = SCThemeHolder.colors.colorSlot68.background,
                elevation = 0.dp,
                contentPadding = PaddingValues(top = context.getStatusBarHeightDp()),
            ) {
                // The Box fills the whole bar so the icon can be aligned to the start and the
                // title to the true center independently of each other.
                Box(
                    modifier = Modifier.fillMaxSize()
                ) {
                    Image(
                        painter = ImageLoader.loadImagePaint(
                            R.drawable.icon_cloud_nav_back
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 12.dp)
                            .size(24.dp)
                            .align(Alignment.CenterStart)
                            .noRippleClickable(enabled = true, enabledThrottle = true) {
                                // The back action runs only when the composition's context is
                                // itself an Activity; for any other Context the tap does nothing.
                                if (context is Activity) {
                                    context.onBackPressed()
                                }
                            }
                    )
                    Text(
                        text = title,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = 36.dp),
                        color = ColorDarkenUtils.withDarken(
                            ColorTheme.colorSlot28,
                        ),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        },
        backgroundColor = bgColor
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // ComboDetailRow subtypes other than Header and Item are drawn as nothing.
            items(uiState) { item ->
                when (item) {
                    is ComboDetailRow.Header -> HeaderTitle(item.name)
                    is ComboDetailRow.Item -> {
                        // Item and divider are wrapped in one Column so they form a single lazy
                        // list entry and the divider always scrolls with its row.
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            ComboDetailItem(name = item.name, desc = item.desc, tail = item.tail)
                            // The divider is left out under the last item of a group, so the next
                            // Header band meets the row directly, and the 16 dp start indent lines
                            // the divider up with the row text's 16 dp start padding.
                            if (!item.isLastInGroup) {
                                Divider(
                                    color = SCThemeHolder.colors.colorSlot68.divider,
                                    thickness = 0.5.dp,
                                    startIndent = 16.dp
                                )
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}

@Composable
private fun ComboDetailItem(
    modifier: Modifier = Modifier,
    name: String, desc: String?, tail: String
) {
    // The row has a fixed 64 dp height, with name and optional desc stacked on the left and tail
    // on the right.
    Row(
        modifier = modifier
            .height(64.dp)
            .padding(start = 16.dp, end = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column whatever width is left after tail is measured, so a
        // long name or desc narrows this column instead of pushing tail off the row.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .padding(end = 4.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {

            title2(
                text = name,
                style = TextStyle(
                    color = SCThemeHolder.colors.colorPalette.textPrimary
                )
            )

            // When desc is null or empty no caption is drawn, and the name sits alone, vertically
            // centered in the 64 dp row.
            if (!desc.isNullOrEmpty()) {
                caption1(
                    text = desc,
                    style = TextStyle(
                        color = SCThemeHolder.colors.colorPalette.textSecondary
                    )
                )
            }

        }

        body(
            text = tail, style = TextStyle(
                color =
                if (tail == "生效中") {
                    SCThemeHolder.colors.colorPalette.success
                } else {
                    SCThemeHolder.colors.colorPalette.textTertiary
                }
            )
        )

    }
}

@Composable
private fun HeaderTitle(title: String) {
    // A 48 dp band in the surface background color separates groups from the item rows.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(SCThemeHolder.colors.surface.background)
    ) {
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 16.dp, bottom = 8.dp),
            fontSize = 12.sp,
            color = SCThemeHolder.colors.colorPalette.textSecondary
        )
    }
}
