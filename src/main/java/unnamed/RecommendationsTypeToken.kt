/*
 * Passed to cache loads to name the List<RecommendItem> type.
 */
package unnamed

import com.beltezo.biz.home.main.MainRecommendAdapter.RecommendItem

class RecommendationsTypeToken : TypedBase<List<RecommendItem>>()
