/*
 * Supplies the placeholder composables for a details view: a header block and a grid cell.
 * iconLambda stacks a back-arrow image over three fixed-width bars, a title bar and two text
 * lines, separated by spacers. itemLambda is a grid item that draws a circle above a small bar.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.R

/**
 * Placeholder layout. Every block is tinted by skeletonColor so all shapes share one
 * colour.
 */
internal object PremiumFeatureDetailsSkeletonScreenComposables {
  val iconLambda: @Composable () -> Unit = {
    Column(
      modifier = Modifier.padding(
        horizontal = 12.dp,
      ),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // The back icon is a real drawable, not a tinted block. Its 44.5 dp top padding, 24 dp size
      // and 22 dp bottom padding put the title bar 90.5 dp below the top.
      Image(
        painter = painterResource(R.drawable.icon_nav_back),
        contentDescription = null,
        modifier = Modifier
          .padding(
            top = 44.5f.dp,
            bottom = 22.dp,
          )
          .size(24.dp),
      )
      // Padding comes before size and background, so the 12 dp start inset stays uncoloured. With
      // the Column's 12 dp padding, each bar starts 24 dp in from the Column's outer edge.
      Spacer(
        modifier = Modifier
          .padding(
            start = 12.dp,
          )
          .size(
            width = 143.dp,
            height = 30.dp,
          )
          .background(
            color = skeletonColor,
          ),
      )
      // The Column uses Arrangement.Top without spacing, so the gaps between bars come only from
      // these 12 dp and 8 dp spacers.
      Spacer(
        modifier = Modifier.height(12.dp),
      )
      Spacer(
        modifier = Modifier
          .padding(
            start = 12.dp,
          )
          .size(
            width = 247.dp,
            height = 12.dp,
          )
          .background(
            color = skeletonColor,
          ),
      )
      Spacer(
        modifier = Modifier.height(8.dp),
      )
      Spacer(
        modifier = Modifier
          .padding(
            start = 12.dp,
          )
          .size(
            width = 247.dp,
            height = 12.dp,
          )
          .background(
            color = skeletonColor,
          ),
      )
    }
  }

  /**
   * Each cell is 72 dp wide with 8 dp between its two blocks. The 40 dp blocks align to the start,
   * which leaves 32 dp empty at the end.
   */
  val itemLambda: @Composable LazyGridItemScope.(Int) -> Unit = {
    Column(
      modifier = Modifier.width(72.dp),
      verticalArrangement = Arrangement.spacedBy(8.dp),
      horizontalAlignment = Alignment.Start,
    ) {
      // clip comes before background, so the fill is painted only inside the 40 dp circle.
      Spacer(
        modifier = Modifier
          .size(40.dp)
          .clip(
            shape = CircleShape,
          )
          .background(
            color = skeletonColor,
          ),
      )
      Spacer(
        modifier = Modifier
          .size(
            width = 40.dp,
            height = 20.dp,
          )
          .background(
            color = skeletonColor,
          ),
      )
    }
  }
}
