/*
 * Mutable holder for a guide item; both image fields are typed Any.
 */
package unnamed

data class MerchantGuideItemData (var iconUrl: Any
,var title: String
,var hideArrow: Boolean = false
,var content: String
,var contentImgUrl: Any
,var showAdReward: Boolean = false
,var isExpand: Boolean = false)
