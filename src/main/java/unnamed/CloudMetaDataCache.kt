package unnamed

import com.beltezo.cloud.domain.MetaDataCacheManager

/**
 * Fills the cache of the current cloud book's metadata (accounts, categories, lenders, tags) that
 * the record screens read, one kind after the other.
 */
object CloudMetaDataCache {

    suspend fun preCache() {
        val manager = MetaDataCacheManager.getInstance()
        manager.preCacheAccounts()
        manager.preCacheCategories()
        manager.preCacheLenders()
        manager.preCacheTags()
    }
}
