/*
 * Ignores its event pair and shows a centred toast with zero offsets and a fixed message.
 */
package com.beltezo.biz.cloudbook.main

import android.os.Bundle
import android.view.Gravity
import unnamed.ToastUtils

object SaveSuccessToastAction : (Pair<String, Bundle>) -> Unit {
    override fun invoke(it: Pair<String, Bundle>) {
        ToastUtils.showAt(Gravity.CENTER, 0f, 0f)
        ToastUtils.showMessage("保存成功")
    }
}
