package com.beltezo.interfaces

/**
 * 添加账本的监听器
 *
 */
interface AddAccountBookListener {

    /**
     * 添加账本后的回调
     */
    fun onAccountBookAdded()
}
