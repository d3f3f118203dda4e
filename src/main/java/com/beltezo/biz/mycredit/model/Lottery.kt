/*
 * Describes the lottery section: text, image, Int show and button flags, and button text and URL.
 */
package com.beltezo.biz.mycredit.model

data class Lottery(
    var title: String,
    var label: String,
    var image: String,
    var isShow: Int,
    var hasButton: Int,
    var buttonText: String,
    var buttonUrl: String
)
