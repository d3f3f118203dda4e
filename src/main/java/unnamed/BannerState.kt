package unnamed

/**
 * What BannerView shows: the banner items a subclass builds (BannerAdsVo: one per ad config) and the
 * virtual position the looping pager stands at (-1 until BannerView places it).
 */
abstract class BannerState {
    var currentIndex: Int = -1

    val dataList: List<BannerItemData>
        get() = createItems()

    val bannerCount: Int
        get() = getCount()

    abstract fun createItems(): List<BannerItemData>

    abstract fun getCount(): Int
}
