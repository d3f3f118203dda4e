/*
 * Data holder for a titled task section listing CreditAction items, with show and more-link
 * fields.
 */
package com.beltezo.biz.mycredit.model

data class Task(
        var title: String,
        var isShow: Int,
        var hasMore: Int,
        var moreText: String,
        var moreUrl: String,
        var items: List<CreditAction>
)
