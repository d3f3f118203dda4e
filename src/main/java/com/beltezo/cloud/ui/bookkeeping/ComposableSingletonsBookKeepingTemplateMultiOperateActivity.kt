/*
 * Holds one reusable row-scoped composable that draws the drag-sort drawable as a 24dp icon tinted
 * with the theme's secondary icon colour.
 */
package com.beltezo.cloud.ui.bookkeeping

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import unnamed.DrawableResources
import unnamed.SCThemeHolder

internal object ComposableSingletonsBookKeepingTemplateMultiOperateActivity {

  /**
   * The RowScope receiver lets this fill a row content slot. The content description is a fixed
   * string literal rather than a string resource, so it does not change with the app's resource
   * locale.
   */
  val `lambda-1`: @Composable RowScope.() -> Unit = {
    Icon(
      painter = painterResource(id = DrawableResources.Icons.dragSort),
      contentDescription = "\u62d6\u62fd\u6392\u5e8fIcon",
      modifier = Modifier
        .size(24.dp),
      tint = SCThemeHolder.colors.icon().secondary()
    )
  }

}
