/*
 * A card item of type 18 that carries banner tips; any two instances count as equal, whatever
 * their tips.
 */
package unnamed

class BannerTipsItem(val bannerTips: ShortcutTipsConfig) : BaseCard() {

    override fun getCardType(): Int {
        return 18
    }


    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        } else if (javaClass == other.javaClass) {
            return true
        }
        return false
    }

}
