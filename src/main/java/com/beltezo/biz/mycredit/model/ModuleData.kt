/*
 * Describes one module section: text, image, Int show and more flags, more text and URL, and its
 * ModuleItem list.
 */
package com.beltezo.biz.mycredit.model

data class ModuleData(
    var title: String,
    var label: String,
    var image: String,
    var isShow: Int,
    var hasMore: Int,
    var moreText: String,
    var moreUrl: String,
    var items: List<ModuleItem>
)
