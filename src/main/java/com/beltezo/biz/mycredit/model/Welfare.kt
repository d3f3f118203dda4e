/*
 * Data holder for a titled welfare section listing WelfareItem entries, with show and more-link
 * fields.
 */
package com.beltezo.biz.mycredit.model

data class Welfare(
        var title: String,
        var isShow: Int,
        var hasMore: Int,
        var moreText: String,
        var moreUrl: String,
        var items: List<WelfareItem>
)
