/*
 * Holds one reusable row-scoped composable that shows a string resource from the trans module as
 * 12sp, normal-weight text in the theme's primary text colour.
 */
package com.beltezo.cloud.ui.bookkeeping

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.beltezo.trans.R
import unnamed.SCThemeHolder

internal object ComposableSingletonsBookKeepingTemplateFragment {

  /**
   * Because it takes a RowScope receiver, it can be passed to any row-scoped content slot. The
   * colour is read from SCThemeHolder each time the lambda runs.
   */
  val `lambda-1`: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(id = R.string.trans_common_res_id_4),
      style = TextStyle(
        color = SCThemeHolder.colors.text().primary(),
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal
      )
    )
  }

}
