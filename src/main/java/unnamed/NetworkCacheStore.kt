package unnamed

/**
 * put and containsKey accept a null key, while get and remove require one.
 */
interface NetworkCacheStore {

    /**
     * 存入键值对
     */
    fun put(key: String?, value: String?)

    /**
     * 是否存在某个key
     */
    fun containsKey(key: String?): Boolean

    /**
     * 获取值
     */
    fun get(key: String): String?

    /**
     * 移除键值对
     */
    fun remove(key: String): Boolean

}
