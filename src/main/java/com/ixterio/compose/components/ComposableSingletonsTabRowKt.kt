/*
 * Holds preview lambdas for the tab row: each label lambda renders a test box with its tab's text,
 * and the preview pairs labels with names as tab items.
 */
package com.ixterio.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import unnamed.TabItem

internal object ComposableSingletonsTabRowKt {
  val tabRowEmpty: @Composable () -> Unit = {
  }

  val allTabLabel: @Composable () -> Unit = {
    testBox("全部")
  }

  val participatedTabLabel: @Composable () -> Unit = {
    testBox("我参与")
  }

  val createdTabLabel: @Composable () -> Unit = {
    testBox("我创建")
  }

  /**
   * Selection starts at the first tab's name and is kept by rememberSaveable across recreation;
   * the callback stores the chosen name, so TabContent recomposes with it.
   */
  val tabRowPreview: @Composable () -> Unit = {
    val tabs = listOf(
      TabItem("全部", allTabLabel),
      TabItem("我参与", participatedTabLabel),
      TabItem("我创建", createdTabLabel),
    )
    var tabName by rememberSaveable { mutableStateOf(tabs.first().tabName) }
    TabContent(tabName, { tabName = it }, tabs) {
    }
  }
}
