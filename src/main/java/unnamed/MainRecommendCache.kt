/*
 * Single cache for home-screen recommendation items, tags and plain strings, all stored in one
 * RxCache named HOME_CACHE; the type tokens tell load which generic list type to rebuild.
 */
package unnamed

import com.beltezo.biz.home.main.MainRecommendAdapter.RecommendItem
import com.beltezo.biz.home.main.MainRecommendAdapter.HomeMainTag as TagItem
import com.beltezo.cache.RxCacheUniqueName

object MainRecommendCache {
    private const val KEY_RECOMMEND = "key_recommend"
    private const val KEY_TAG = "key_tag"

    private val cache = RxCacheManager.createCacheWithSize(
        AppContextHolder.context,
        RxCacheUniqueName.HOME_CACHE.cacheName,
        (10 * 1024 * 1024).toLong()
    )

    fun getRecommendations(): List<RecommendItem>? {
        return cache.load(
            KEY_RECOMMEND,
            RecommendationsTypeToken()
        )
    }

    fun setRecommendations(value: List<RecommendItem>) {
        cache.put(KEY_RECOMMEND, value)
    }

    fun getTags(): ArrayList<TagItem>? {
        return cache.load(
            KEY_TAG,
            TagsTypeToken()
        )
    }

    fun setTags(value: ArrayList<TagItem>) {
        cache.put(KEY_TAG, value)
    }

    /**
     * A missing or null entry yields "", so callers cannot tell it apart from a stored empty
     * string.
     */
    fun getCachedString(key: String): String {
        return cache.getString(key)?:""
    }

    fun putString(key: String, value: String) {
        // 24L makes the product Long: 24*60*60*1000*2 = 172,800,000, which is two days in
        // milliseconds.
        cache.putWithExpiry(key,value,24L*60* 60 * 1000 * 2)
    }
}
