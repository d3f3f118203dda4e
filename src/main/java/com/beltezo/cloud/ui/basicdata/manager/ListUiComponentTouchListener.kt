/*
 * Drives the add-sub-tag control: while enabled, press sets pressColor, cancel restores
 * normalColor, and release restores it and calls onAddSubTag with the item's parent.
 */
package com.beltezo.cloud.ui.basicdata.manager

import android.view.MotionEvent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

import unnamed.ScreenUiState
import unnamed.TagManagerItemData as TagManagerItem

class ListUiComponentTouchListener constructor(
  private val `$enabled`: Boolean,
  private val `$color`: MutableState<Color>,
  private val `$pressColor`: Color,
  private val `$normalColor`: Color,
  private val `$onAddSubTag`: Function1<TagManagerItem?, Unit>,
  private val `$uiState`: State<ScreenUiState>,
  private val `$itemData`: TagManagerItem,
)  : Function1<MotionEvent, Boolean> {
  override fun invoke(p1: MotionEvent): Boolean {
    if (`$enabled`) {
      when (p1.getAction()) {
        MotionEvent.ACTION_UP -> {
          `$color`.value = `$normalColor`
          // Searches the latest UI state items for the first whose id equals itemData.parentId,
          // e.g. parentId 5 picks the first item with id 5; with no match, onAddSubTag gets null.
          val parentItem: TagManagerItem? = `$uiState`.value.items.firstOrNull {
            it.id == `$itemData`.parentId
          }
          `$onAddSubTag`.invoke(parentItem)
        }
        MotionEvent.ACTION_CANCEL -> {
          `$color`.value = `$normalColor`
        }
        MotionEvent.ACTION_DOWN -> {
          `$color`.value = `$pressColor`
        }
        else -> {}
      }
    }
    // Every event is reported as handled, enabled or not.
    return true
  }
}
