/*
 * Builds fixed CulTransDetail samples that cover separate display cases: a full record, long text
 * with five images, a payout with date labels and a friend relationship, an income with a long
 * title, and a minimal record. Two private helpers build the shared money and profile objects.
 * Each call creates new objects and stamps bizTime with the current time, so two calls differ in
 * that field. Amounts are preformatted strings with thousands separators, and one of them is
 * negative.
 */
package unnamed

import com.ixterio.cometengine.model.CulTransDetail

object SampleTransDetails {

    /**
     * The amount is passed through unparsed, so callers supply the sign, the separators and the
     * decimals.
     */
    private fun createTransMoney(amount: String): CulTransDetail.TransMoney {
        return CulTransDetail.TransMoney(
            amount = amount
        )
    }

    /**
     * Every sample that uses this helper gets the same fixed profile. The minimal sample builds
     * its own profile instead.
     */
    private fun createUserProfile(): CulTransDetail.UserProfile {
        return CulTransDetail.UserProfile(
            userId = "1234",
            name = "示例用户",
            display = "示例用户",
            icon = "https://images.example/group1/M00/1A/F8/CskDIGD6uOSENTf8AAAAACXPLCI505.jpg"
        )
    }

    fun createSampleDetail(): CulTransDetail {
        val transMoney = createTransMoney("32,222,912,319.00")
        val userProfile = createUserProfile()
        val images = listOf("https://res.example/fnc_archive_pubfile/01/0A/CskF3GC3IwaEPU7DAAAAAH3lHlw852.jpg")
        val thumbImageList = listOf("https://res.example/fnc_archive_pubfile/01/0A/CskF3GC3IwaEPU7DAAAAAH3lHlw852.jpg")

        // Any constructor parameter not named here, such as chargeType or isPersonal, takes its
        // default value.
        return CulTransDetail(
            title = "早午晚餐",
            transMoney = transMoney,
            desc = "这是一个简单的备注",
            payWay = "现金账户",
            payMarketName = "菜市场菜市场",
            shopType = "中厨项目中厨项目",
            from = "采购购买中项采购购买中项",
            thumbImageList = images,
            images = thumbImageList,
            userProfile = userProfile,
            bizTime = System.currentTimeMillis()
        )
    }

    /**
     * This sample passes no userProfile, shopType or from and uses a negative amount, so those
     * fields stay at their defaults.
     */
    fun createLongTextDetail(): CulTransDetail {
        val transMoney = createTransMoney("-5,322,222,912,319.00")
        // The list keeps its repeated last entry, so it holds five items, not four.
        val images = listOf(
            "https://res.example/fnc_archive_pubfile/01/0A/CskF3GC3IwaEPU7DAAAAAH3lHlw852.jpg",
            "https://oss.example/oss/oper_spec_2db43ebc9d241b3e_216X282.png",
            "https://img-blog.csdnimg.cn/1205f468482843098f75776b25c6daa7.jpg",
            "https://bbs.example/uc_server/images/noavatar_middle.png",
            "https://bbs.example/uc_server/images/noavatar_middle.png"
        )
        val thumbImageList = listOf(
            "https://res.example/fnc_archive_pubfile/01/0A/CskF3GC3IwaEPU7DAAAAAH3lHlw852.jpg",
            "https://oss.example/oss/oper_spec_2db43ebc9d241b3e_216X282.png",
            "https://img-blog.csdnimg.cn/1205f468482843098f75776b25c6daa7.jpg",
            "https://bbs.example/uc_server/images/noavatar_middle.png",
            "https://bbs.example/uc_server/images/noavatar_middle.png"
        )

        return CulTransDetail(
            title = "早午晚餐",
            transMoney = transMoney,
            desc = "\u8fd9\u662f\u4e00\u4e2a\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u7684\u6587\u672c\u5360\u4f4d\u7b26",
            payWay = "微信支付",
            payMarketName = "应收款项",
            thumbImageList = thumbImageList,
            images = images,
            bizTime = System.currentTimeMillis()
        )
    }

    /**
     * Payout sample: it sets the charge type, personal and friend flags, and the from2/to2 labels,
     * and carries three images.
     */
    fun createPayoutDetail(): CulTransDetail {
        val transMoney = createTransMoney("32,222,912,319.00")
        val userProfile = createUserProfile()
        // .value passes the enum's underlying value, which is the form chargeType takes here.
        val tradeType = CulTransDetail.CTradeType.PAYOUT.value
        val images = listOf(
            "https://res.example/fnc_archive_pubfile/01/0A/CskF3GC3IwaEPU7DAAAAAH3lHlw852.jpg",
            "https://img-blog.csdnimg.cn/1205f468482843098f75776b25c6daa7.jpg",
            "https://oss.example/oss/oper_spec_2db43ebc9d241b3e_216X282.png"
        )
        val thumbImageList = listOf(
            "https://res.example/fnc_archive_pubfile/01/0A/CskF3GC3IwaEPU7DAAAAAH3lHlw852.jpg",
            "https://img-blog.csdnimg.cn/1205f468482843098f75776b25c6daa7.jpg",
            "https://oss.example/oss/oper_spec_2db43ebc9d241b3e_216X282.png"
        )

        return CulTransDetail(
            title = "早午晚餐",
            transMoney = transMoney,
            desc = "这是一个简单的备注",
            thumbImageList = thumbImageList,
            images = images,
            from2 = "3月17日",
            to2 = "周四",
            isPersonal = true,
            chargeType = tradeType,
            hasFriendRelationship = true,
            userProfile = userProfile,
            bizTime = System.currentTimeMillis()
        )
    }

    /**
     * Income sample with a thirteen-digit amount, long escaped title and description, and two
     * images; it has no payWay or payMarketName.
     */
    fun createIncomeDetail(): CulTransDetail {
        val transMoney = createTransMoney("5,322,222,912,319.00")
        val tradeType = CulTransDetail.CTradeType.INCOME.value
        val images = listOf(
            "https://res.example/fnc_archive_pubfile/01/0A/CskF3GC3IwaEPU7DAAAAAH3lHlw852.jpg",
            "https://oss.example/oss/oper_spec_2db43ebc9d241b3e_216X282.png"
        )
        val thumbImageList = listOf(
            "https://res.example/fnc_archive_pubfile/01/0A/CskF3GC3IwaEPU7DAAAAAH3lHlw852.jpg",
            "https://oss.example/oss/oper_spec_2db43ebc9d241b3e_216X282.png"
        )
        val userProfile = createUserProfile()

        return CulTransDetail(
            title = "\u8fd9\u662f\u4e00\u4e2a\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u7684\u6587\u672c\u5360\u4f4d\u7b26",
            transMoney = transMoney,
            desc = "\u8fd9\u662f\u4e00\u4e2a\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u7684\u6587\u672c\u5360\u4f4d\u7b26",
            thumbImageList = thumbImageList,
            images = images,
            chargeType = tradeType,
            userProfile = userProfile,
            bizTime = System.currentTimeMillis()
        )
    }

    /**
     * Minimal sample: title, a "99.00" amount without separators, a profile and bizTime. Every
     * other field keeps its default.
     */
    fun createMinimalDetail(): CulTransDetail {
        val transMoney = createTransMoney("99.00")

        return CulTransDetail(
            title = "早午晚餐",
            transMoney = transMoney,
            userProfile = CulTransDetail.UserProfile(
                userId = "1234",
                name = "示例用户",
                display = "示例用户",
                icon = ""
            ),
            bizTime = System.currentTimeMillis()
        )
    }
}
