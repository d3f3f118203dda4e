/*
 * Builds two CommonDialogScreen examples from nested lambdas. A row lambda draws one padded 14sp
 * Text. A list lambda repeats that row in a full-width LazyColumn a fixed number of times. A
 * dialog lambda passes the list as content, with a title, action text and empty close and action
 * callbacks. The chains 1–3 and 4–6 differ only in row count and title.
 */
package com.ixterio.compose.components.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * lambda3 shows the dialog with a short title, lambda6 with a long repeated one.
 */
internal object ComposableSingletonsCommonDialogScreenKt {
  /**
   * Lambda 1
   */
  internal val lambda1: @Composable LazyItemScope.(Int) -> Unit = {
    Text(text = "This is content text", modifier = Modifier.padding(10.dp), fontSize = 14.sp)
  }

  /**
   * Lambda 2
   */
  internal val lambda2: @Composable () -> Unit = {
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
      // items(count = 5) calls lambda1 once for each index from 0 to 4. lambda1 ignores the index,
      // so all five rows show the same text.
      items(count = 5, itemContent = lambda1)
    }
  }

  /**
   * Lambda 3
   */
  internal val lambda3: @Composable () -> Unit = {
    CommonDialogScreen(
      title = "筛选条件",
      onClose = {},
      actionText = "修改筛选条件",
      onAction = {},
      content = lambda2,
    )
  }

  /**
   * Lambda 4
   */
  internal val lambda4: @Composable LazyItemScope.(Int) -> Unit = {
    Text(text = "This is content text", modifier = Modifier.padding(10.dp), fontSize = 14.sp)
  }

  /**
   * Lambda 5
   */
  internal val lambda5: @Composable () -> Unit = {
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
      // This list has twelve identical rows instead of five, so the dialog gets taller content to
      // lay out.
      items(count = 12, itemContent = lambda4)
    }
  }

  /**
   * Lambda 6
   */
  internal val lambda6: @Composable () -> Unit = {
    CommonDialogScreen(
      title = "\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f",
      onClose = {},
      actionText = "修改筛选条件",
      onAction = {},
      content = lambda5,
    )
  }
}
