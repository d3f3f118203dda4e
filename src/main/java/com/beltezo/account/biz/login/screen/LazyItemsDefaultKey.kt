/*
 * Key function that maps every item to null, shared through one companion instance.
 */
package com.beltezo.account.biz.login.screen

/**
 * items 的默认回调：对任意元素都返回 null。
 */
class LazyItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null

    companion object {
        val instance = LazyItemsDefaultKey()
    }
}
