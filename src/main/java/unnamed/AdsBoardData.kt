/*
 * Wraps an ad configuration as a card of type 5, with equality and hashing based only on that
 * configuration.
 */
package unnamed

import com.beltezo.biz.adrequester.response.ConfigBeanV2

/**
 * 广告
 */
class AdsBoardData(val configBeanV2: ConfigBeanV2) : BaseCard() {
    /**
     * Left out of equals and hashCode, so cards differing only in visibility are equal.
     */
    var visible = false
    override fun getCardType(): Int {
        return 5
    }

    override fun toString(): String {
        return "AdsBoardData(configBeanV2=$configBeanV2)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdsBoardData) return false

        if (configBeanV2 != other.configBeanV2) return false

        return true
    }

    override fun hashCode(): Int {
        return configBeanV2.hashCode()
    }
}
