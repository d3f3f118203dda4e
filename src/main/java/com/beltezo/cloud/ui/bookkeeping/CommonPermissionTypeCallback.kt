/*
 * Ignores the Int argument and dismisses the fragment's picker only when the tag type given at
 * construction is Memo.
 */
package com.beltezo.cloud.ui.bookkeeping

internal class CommonPermissionTypeCallback(private val type: CloudTransPermissionHelper.TransTagType, private val fragment: BookKeepingFragment) : Function1<Int, Unit> {
  override fun invoke(it: Int) {
    if (type == CloudTransPermissionHelper.TransTagType.Memo) {
      fragment.dismissPicker()
    }
  }
}
