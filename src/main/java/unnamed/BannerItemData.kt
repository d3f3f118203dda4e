/*
 * Pairs a banner image URL with the ConfigBean it came from.
 */
package unnamed

import com.beltezo.biz.adrequester.response.ConfigBean

data class BannerItemData(val imgUrl: String, val origin: ConfigBean)
