/*
 * Shows a "deleted successfully" toast when the result is true; a false result does nothing.
 */
package com.beltezo.cloud.ui.bookkeeping

import unnamed.ToastUtils

internal object DeleteResultCallback : Function1<Boolean, Unit> {
  override fun invoke(success: Boolean) {
    if (success) {
      ToastUtils.show("删除成功")
    }
  }
}
