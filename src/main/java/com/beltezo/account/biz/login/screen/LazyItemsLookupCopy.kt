package com.beltezo.account.biz.login.screen

/**
 * 按下标取出 items 中的元素，再交给 key 计算结果。
 */
class LazyItemsLookupCopy<T>(
    val key: (T) -> Any,
    val items: List<T>
) : (Int) -> Any? {
    /**
     * Index must be inside items' bounds, or the list access throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
