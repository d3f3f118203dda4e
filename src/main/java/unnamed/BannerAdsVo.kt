/*
 * Turns ad configs into banner items, one per config in list order, with a missing picture URL
 * becoming an empty string.
 */
package unnamed

import com.beltezo.biz.adrequester.response.ConfigBean

data class BannerAdsVo(var adConfigs: List<ConfigBean>) : BannerState() {

    override fun createItems(): List<BannerItemData> {
        return adConfigs.map {
            BannerItemData(it.picUrl.orEmpty(), it)
        }
    }

    override fun getCount(): Int {
        return adConfigs.size
    }

    /**
     * Out-of-range positions yield null rather than an exception.
     */
    fun getConfigAt(position: Int): ConfigBean? {
        return if (position in 0 until adConfigs.size) {
            adConfigs[position]
        } else {
            null
        }
    }
}
