/*
 * Makes objects with the same JSON output hash alike, even without their own hashCode.
 */
package com.beltezo.cloud.ext

import unnamed.JsonUtils3

object UseCacheHash : (Any?) -> Int {
    // 以对象JSON序列化结果的hashCode作为哈希值
    override fun invoke(p1: Any?): Int = JsonUtils3.toJsonString(p1).hashCode()
}
