package com.ixterio.cometengine.core.cache

/**
 * 通用缓存接口
 */
interface ICache {
    /**
     * 存入字符串
     * @param key 键
     * @param value 值
     */
    fun put(key: String, value: String)
    
    /**
     * 获取字符串
     * @param key 键
     * @return 值，如果不存在返回 null
     */
    fun get(key: String): String?
    
    /**
     * 删除键值对
     * @param key 键
     * @return 是否删除成功
     */
    fun remove(key: String): Boolean
}
