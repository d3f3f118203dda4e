/*
 * Holds reusable composable lambdas for the template screen: two empty no-argument contents, a
 * two-argument item renderer, a 16dp list spacer, two empty row contents, and a row that pairs a
 * small ghost-button icon with a label. Each value is one fixed lambda, so every slot it is passed
 * to gets the same content.
 */
package com.beltezo.cloud.ui.bookkeeping

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.bookkeeping.data.CloudTransTemplateItem
import com.pritaro.ui.controls.body
import unnamed.DrawableResources
import unnamed.SCThemeHolder

internal object ComposableSingletonsBookKeepingTemplateScreen {

  val `lambda-1`: @Composable () -> Unit = {
  }

  val `lambda-2`: @Composable () -> Unit = {
  }

  /**
   * The Boolean argument is ignored, so the item looks the same whichever value is passed. Only
   * the template item reaches BookKeepingTemplateItem.
   */
  val `lambda-3`: @Composable (CloudTransTemplateItem, Boolean) -> Unit = { item, _ ->
    BookKeepingTemplateItem(
      item = item
    )
  }

  /**
   * The LazyItemScope receiver lets this serve as a lazy-list item that only adds 16dp of vertical
   * gap.
   */
  val `lambda-4`: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(16.dp))
  }

  val `lambda-5`: @Composable RowScope.() -> Unit = {
  }

  val `lambda-6`: @Composable RowScope.() -> Unit = {
  }

  /**
   * The icon has a null contentDescription, so accessibility services skip it and the label
   * describes the row. A 4dp spacer keeps the 12dp icon apart from the text.
   */
  val `lambda-7`: @Composable RowScope.() -> Unit = {
    Icon(
      painter = painterResource(id = DrawableResources.Icons.ghostButtonIcon),
      contentDescription = null,
      modifier = Modifier
        .size(12.dp),
      tint = SCThemeHolder.colors.ghostButton().primary()
    )
    Spacer(Modifier.width(4.dp))
    body(
      text = stringResource(id = R.string.TemplateMultiOperateActivity_res_id_7),
      style = TextStyle(
        color = SCThemeHolder.colors.text().primary()
      )
    )
  }

}
