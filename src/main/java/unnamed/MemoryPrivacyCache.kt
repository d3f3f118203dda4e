package unnamed

import com.yl.lib.sentry.hook.cache.PrivacyCacheType
import java.util.concurrent.ConcurrentHashMap

/**
 * 基于内存的缓存实现。
 * 该实现的特点是访问速度快，但缓存的生命周期短，当应用程序关闭后，缓存的数据就会丢失。
 *
 * @param T 缓存数据的类型。
 */
class MemoryPrivacyCache<T : Any?> : CacheConfig<T>(PrivacyCacheType.MEMORY) {
    /** 用于存储缓存数据的线程安全Map。 */
    private var store: ConcurrentHashMap<String, T> = ConcurrentHashMap<String, T>()
}
