package com.beltezo.biz.mycredit.model

/**
 * Pairs a banner image with the url it links to.
 */
data class BannerItem(var image: String,
                      var url: String)
