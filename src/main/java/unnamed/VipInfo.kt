/*
 * Holds the VIP display settings, each as a String defaulting to empty, with flags such as
 * vipShowTip and vipStatus kept as "0" or "1" text.
 */
package unnamed

class VipInfo(
    /**
     * 是否展示vip提示：0|1
     */
    var vipShowTip: String = "",

    /**
     * 图标链接地址：跳转h5的地址
     */
    var vipIconLink: String = "",

    /**
     * 图标地址
     */
    var vipIcon: String = "",

    /**
     * vip配置的地址, 等级跳转
     */
    var vipCenterLink: String = "",

    /**
     * vip状态：0|1
     */
    var vipStatus: String = "",

    /**
     * vip类型： 1学生高级会员年费会员
     */
    var vipType: String = "",

    /**
     * 会员等级枚举值：0
     */
    var vipLevel: String = "",
)
