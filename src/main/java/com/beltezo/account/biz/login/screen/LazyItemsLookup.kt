package com.beltezo.account.biz.login.screen

/**
 * 按下标取出 items 中的元素，再交给 key 计算结果。
 */
class LazyItemsLookup : (Int) -> Any? {
    /**
     * Both must be assigned before invoke, or the lateinit access throws.
     */
    lateinit var items: List<Any>
    lateinit var key: (Any) -> Any
    override fun invoke(index: Int): Any? = key(items[index])
}
