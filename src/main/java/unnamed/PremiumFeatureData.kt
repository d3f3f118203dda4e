/*
 * Mutable holder for a feature's name, description, icon, target url and nullable show, close and
 * click url lists.
 */
package unnamed

data class PremiumFeatureData(
    var name: String,
    var desc: String,
    var iconUrl: String,
    var url: String,
    /**
     * 展示地址
     */
    var showUrl: List<String>?,
    /**
     * 关闭地址
     */
    var closeUrl: List<String>?,
    /**
     * 点击地址
     */
    var clickUrl: List<String>?
)
