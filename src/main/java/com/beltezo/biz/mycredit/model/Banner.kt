package com.beltezo.biz.mycredit.model

/**
 * Holds banner entries together with an integer isShow flag.
 */
data class Banner(var isShow: Int,
                    var items: List<BannerItem>)
