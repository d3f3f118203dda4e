/*
 * Writes the no-network state into the caller's Ref holders: fixed text, a left no-network icon,
 * no right image and the NETWORK tag. The action and other holders keep their earlier values.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.cloud.R
import kotlin.jvm.internal.Ref

class NetworkErrorTask(
    private val tipsText: Ref.ObjectRef<String?>,
    private val rightImageData: Ref.ObjectRef<Any?>,
    private val leftImageData: Ref.ObjectRef<Any?>,
    private val prevMessageUniqueTag: Ref.ObjectRef<String?>,
) : () -> Unit {
    override fun invoke() {
        tipsText.element = "暂无网络链接，请检查网络设置"
        rightImageData.element = null
        leftImageData.element = R.drawable.icon_tip_no_network
        prevMessageUniqueTag.element = "NETWORK"
    }
}
