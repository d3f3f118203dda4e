/*
 * One welfare entry with an id, title, label, image and target url.
 */
package com.beltezo.biz.mycredit.model

data class WelfareItem(
        var id:Int,
        var title: String,
        var label: String,
        var image: String,
        var url: String
)
