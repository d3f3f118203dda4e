package unnamed

import java.util.WeakHashMap

/**
 * 与生命周期对象绑定的可关闭对象注册表。
 *
 * 可以统一调用 [closeAll] 或按名称批量关闭资源。
 *
 * 内部使用 [WeakHashMap] 并通过 `synchronized` 保护读写。
 */
class ClosableRegistry {
    // key 为生命周期对象（弱引用持有），value 为对应的可关闭对象
    private val closables = WeakHashMap<Any, NamedClosable>()

    /**
     * 注册一个与 [lifeObj] 生命周期绑定的可关闭对象。
     *
     * 如果相同 key 已关联相等的对象，则不会重复注册。
     *
     * @param lifeObj 生命周期对象。
     * @param closable 要注册的可关闭资源，实现了 [NamedClosable]。
     */
    fun register(lifeObj: Any, closable: NamedClosable) {
        // Holds one closable per lifecycle object. Registering a different one replaces the old
        // one without closing it.
        synchronized(closables) {
            // Compared with equals, so an equal closable is not stored again.
            if (closables[lifeObj] != closable) {
                closables[lifeObj] = closable
            }
        }
    }

    /**
     * 关闭并移除所有已注册的资源。
     *
     * 该方法会在同步块内复制当前注册表的值集合并清空注册表，
     * 然后在同步块外调用每个资源的 close。
     */
    fun closeAll() {
        // 先把要关闭的资源复制出来，并清空注册表
        val endpoints = mutableListOf<NamedClosable>()
        // Keys are held weakly. An entry whose lifecycle object was collected is gone without
        // close being called.
        synchronized(closables) {
            endpoints.addAll(closables.values)
            closables.clear()
        }
        // 在锁外执行 close
        endpoints.forEach { it.close() }

    }

    /**
     * 根据名称关闭并移除对应的资源。
     *
     * @param names 要关闭的资源名称列表，匹配 [NamedClosable.name]。
     */
    fun closeByNames(vararg names: String) {
        // 复制 entries，避免在遍历时修改 WeakHashMap
        val snapshot = mutableMapOf<Any, NamedClosable>()
        synchronized(closables) {
            // Closing runs outside the lock on a copy. close() may then call back into the
            // registry without changing the map being iterated.
            snapshot.putAll(closables)
        }
        val toRemove = mutableListOf<Any>()
        for ((lifeObj, closable) in snapshot.entries) {
            if (names.any { it == closable.name }) {
                closable.close()
                toRemove += lifeObj
            }
        }
        // 在锁内移除已关闭的条目
        synchronized(closables) {
            toRemove.forEach { closables.remove(it) }
        }
    }

    /**
     * 基类：为可关闭资源提供一个名称标识，方便按名称查找并关闭。
     *
     * @param name 资源名称，仅用于识别/检索。
     */
    abstract class NamedClosable(val name: String ="") {
        /**
         * 关闭底层资源。具体实现应在此释放资源。
         */
        abstract fun close()
    }
}
