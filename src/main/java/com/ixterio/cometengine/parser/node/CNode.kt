/*
 * Base of the parser nodes. Subclasses supply a log tag and an XML rendering, and each node owns a
 * lazily created memo map that cacheInNode fills. A single shared EmptyNode instance is exposed
 * through emptyNode.
 */
package com.ixterio.cometengine.parser.node

import androidx.annotation.Keep
import unnamed.CardEngineLogger

@Keep
abstract class CNode {
    companion object {
        val emptyNode: EmptyNode
            get() = EMPTY_NODE

        private val EMPTY_NODE = EmptyNode()
    }

    private val cacheDataMap: MutableMap<String, Any?> by lazy {
        mutableMapOf()
    }

    /**
     * The key combines the two hash codes, so keys with equal hashes share an entry. A null result
     * is treated as missing, so its calculation reruns on every call.
     */
    fun <T> cacheInNode(key1: Any, key2: Any? = null, calculation: () -> T): T {
        val key = "${key1.hashCode()}-${key2?.hashCode()}"
        val res = cacheDataMap[key]
        return if (res == null) {
            val value = calculation()
            cacheDataMap[key] = value
            value
        } else {
            @Suppress("UNCHECKED_CAST")
            res as T
        }
    }

    /**
     * 打印日志
     */
    fun log(msg: String) {
        CardEngineLogger.instance.debug(tagName(), msg)
    }

    /**
     * 生成日志的 TAG
     */
    abstract fun tagName(): String

    /**
     * 返回 xml 标签
     */
    abstract fun toXmlNode(): String
}
