/*
 * Generic base that holds a PrivacyCacheType. The init block replaces the MEMORY initializer with
 * the constructor argument.
 */
package unnamed

import com.yl.lib.sentry.hook.cache.PrivacyCacheType

abstract class CacheConfig<T>(cacheType: PrivacyCacheType) {
	/**
	 * 缓存类型
	 */
	var cacheType: PrivacyCacheType = PrivacyCacheType.MEMORY

	init {
		this.cacheType = cacheType
	}
}
