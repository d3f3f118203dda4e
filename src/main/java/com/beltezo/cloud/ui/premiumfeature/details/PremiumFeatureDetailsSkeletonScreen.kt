/*
 * Draws a static placeholder of a premium feature details page, built only from blank shapes in
 * the theme's placeholder fill color and a few fixed colors. The page composable stacks two layers
 * in a full-size box: a column with a header background and a menu card pulled up over it, and a
 * white bottom strip holding a mock action bar. The private helpers each draw one region and take
 * no parameters or state, so they can be reordered or reused freely. The preview function only
 * renders the page.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import unnamed.SCThemeHolder

/**
 * Resolved from the theme on every read, so it works only inside composition and follows theme
 * changes without caching.
 */
internal val skeletonColor: Color
    @Composable get() = SCThemeHolder.getColors().placeholder.fill


@Composable
private fun BottomBar() {
    val arrangement = Arrangement.spacedBy(4.dp)
    val arrangement2 = Arrangement.spacedBy(8.dp, Alignment.CenterVertically)

    val modifier = Modifier
        .fillMaxWidth()
        .height(60.dp)

    // CenterEnd places the pill on the right, vertically centered in the 60dp bar, while the
    // column below fills the whole box underneath it.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.CenterEnd
    ) {
        val modifier2 = Modifier
            .fillMaxSize()
            .padding(start = 24.dp)

        // spacedBy with CenterVertically centers the two placeholder rows as a group, leaving 8dp
        // between them.
        Column(
            modifier = modifier2,
            verticalArrangement = arrangement2,
            horizontalAlignment = Alignment.Start
        ) {
            val modifier3 = Modifier
                .fillMaxWidth()

            // Bottom alignment lines the 12dp-tall bar up with the lower edge of the 24dp square.
            Row(
                modifier = modifier3,
                horizontalArrangement = arrangement,
                verticalAlignment = Alignment.Bottom
            ) {
                val modifier4 = Modifier
                    .size(24.dp)
                    .background(skeletonColor)
                Spacer(modifier = modifier4)

                val modifier5 = Modifier
                    .size(32.dp, 12.dp)
                    .background(skeletonColor)
                Spacer(modifier = modifier5)
            }

            val modifier6 = Modifier
                .size(123.dp, 13.dp)
                .background(skeletonColor)
            Spacer(modifier = modifier6)
        }

        val modifier7 = Modifier
            .padding(end = 16.dp)
            .height(44.dp)
            .width(120.dp)

        val brush = Brush.verticalGradient(listOf(Color(0xFFF1B47E), Color(0xFFEBA05E)))
        // A 22dp radius is half the 44dp height, so the ends come out as full semicircles.
        val shape = RoundedCornerShape(22.dp)

        Spacer(
            modifier = modifier7.background(brush, shape)
        )
    }
}

@Composable
private fun HeaderBg() {
    // The surface has no content; only its color and shape show, and only the bottom two corners
    // are rounded.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(290.dp),
        shape = RoundedCornerShape(
            topStart = 0.dp,
            topEnd = 0.dp,
            bottomEnd = 24.dp,
            bottomStart = 24.dp
        ),
        color = SCThemeHolder.getColors().background().header
    ) {
    }
}

@Composable
private fun HeaderMenu() {
    val arrangement = Arrangement.spacedBy(16.dp)
    val arrangement2 = Arrangement.spacedBy(28.dp)
    val arrangement3 = Arrangement.Top
    val alignment2 = Alignment.Start

    // The horizontal padding comes before the background, so the white card is inset 16dp from the
    // screen edges, and the last padding insets its contents a further 16dp.
    val modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)
        .graphicsLayer {
            // Shift the menu card up so it overlaps the header background
            val offsetPx = 90.dp.toPx()
            // A graphicsLayer translation moves only the drawing, not the layout, so the card
            // still takes its unshifted slot and leaves a 90dp gap below it.
            translationY = -offsetPx
        }
        .background(Color.White, RoundedCornerShape(12.dp))
        .padding(16.dp)

    Column(
        modifier = modifier,
        verticalArrangement = arrangement3,
        horizontalAlignment = alignment2
    ) {
        val modifier3 = Modifier
            .fillMaxWidth()
            .background(
                Color.Transparent,
                RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            )

        val alignment4 = Alignment.CenterVertically
        val arrangement5 = Arrangement.Start

        Row(
            modifier = modifier3,
            horizontalArrangement = arrangement5,
            verticalAlignment = alignment4
        ) {
            val modifier4 = Modifier
                .size(72.dp, 20.dp)
                .background(skeletonColor)
            Spacer(modifier = modifier4)
        }

        val modifier5 = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 18.dp, bottom = 20.dp)

        // With four fixed columns and four items, the grid holds exactly one row.
        val columns = GridCells.Fixed(4)
        val itemCount = 4

        LazyVerticalGrid(
            columns = columns,
            modifier = modifier5,
            verticalArrangement = arrangement,
            horizontalArrangement = arrangement2
        ) {
            items(itemCount) {
            }
        }
    }
}

@Composable
fun PremiumFeatureDetailsSkeletonPage() {
    val alignment = Alignment.BottomCenter
    val arrangement2 = Arrangement.Top
    val alignment3 = Alignment.Start
    val arrangement3 = Arrangement.Top
    val alignment4 = Alignment.Start

    // Inset padding comes before background, so the placeholder fill stops above the navigation
    // bar area.
    val modifier = Modifier
        .fillMaxSize()
        .navigationBarsPadding()
        .background(skeletonColor)

    // BottomCenter matters for the second column only: it wraps its height (60dp bar plus 16dp
    // spacer, 76dp) and is pinned to the bottom, drawn over the full-size header column.
    Box(
        modifier = modifier,
        contentAlignment = alignment
    ) {
        val modifier2 = Modifier.fillMaxSize()

        Column(
            modifier = modifier2,
            verticalArrangement = arrangement2,
            horizontalAlignment = alignment3
        ) {
            HeaderBg()
            HeaderMenu()
        }

        val modifier5 = Modifier
            .fillMaxWidth()
            .background(Color.White)

        Column(
            modifier = modifier5,
            verticalArrangement = arrangement3,
            horizontalAlignment = alignment4
        ) {
            BottomBar()

            val modifier = Modifier.height(16.dp)
            // Adds 16dp of white under the bar so it does not sit flush against the bottom edge.
            Spacer(modifier = modifier)
        }
    }
}

@Preview
@Composable
private fun SkeletonPreviewPage() {
    PremiumFeatureDetailsSkeletonPage()
}
