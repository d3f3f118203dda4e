/*
 * Passed to cache loads to name the ArrayList<TagItem> type.
 */
package unnamed

import com.beltezo.biz.home.main.MainRecommendAdapter.HomeMainTag as TagItem

class TagsTypeToken : TypedBase<ArrayList<TagItem>>()
