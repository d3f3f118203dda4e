package com.beltezo.biz.main.v12.bottomboard.config

import unnamed.CoroutineContextProvider

/**
 * 包装 [block]：在启动它的作用域上执行并返回其结果
 */
private fun <T> CloudHomeFlowRepository.startTask(
    block: suspend CoroutineContextProvider.() -> T
): suspend CoroutineContextProvider.() -> T = {
    block()
}
