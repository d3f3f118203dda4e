/*
 * Describes one entry of a ModuleData item list: text, image, an Int button flag, and button text
 * and URL.
 */
package com.beltezo.biz.mycredit.model

data class ModuleItem(
    var title: String,
    var label: String,
    var image: String,
    var hasButton: Int,
    var buttonText: String,
    var buttonUrl: String
)
